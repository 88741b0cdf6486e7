#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aars into what a Gradle Android build would make of them:
# their classes into target/classes, their res/ into the app's resource apk (Debian's aapt), the R classes
# of the app and of every library package into the compiled sources, and Robolectric's test_config.
# Run by Maven (exec-maven-plugin, generate-sources); needs aapt and android-framework-res.
set -eu
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars; work=$target/aar; gen=$target/build-src
mkdir -p "$work" "$target/classes" "$gen"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
      # this aapt reads neither <id name="x"/> in values nor the API 31 attribute android:lStar; a local
      # attribute named android_lStar keeps the styleable's field (ColorStateListItem_android_lStar)
      { grep -rlE '<id name=|android:lStar' "$dir/res" || true; } | while read -r f; do
        sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g; s|<id name="([^"]+)">[^<]*</id>|<item type="id" name="\1"/>|g; s|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|; /android:lStar/d' "$f"
      done
      # nor an id used before its @+id, nor a format given to a framework attribute, nor an attribute
      # named twice in one declare-styleable
      grep -rl '"@id/' "$dir/res" | xargs -r sed -i 's|"@id/|"@+id/|g'
      sed -i -E 's|<attr format="[^"]*" name="(android:[^"]+)"|<attr name="\1"|' "$dir"/res/values/values.xml 2>/dev/null || true
      for f in "$dir"/res/values/values.xml; do
        if [ -f "$f" ]; then awk '/<declare-styleable/{delete seen} /<attr [^>]*name="/{match($0,/name="[^"]+"/); n=substr($0,RSTART,RLENGTH); if(n in seen && $0 ~ /\/>/) next; seen[n]=1} {print}' "$f" > "$f.tmp" && mv "$f.tmp" "$f"; fi
      done
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done
# the test classpath's own AARs (androidx.test) go to the test classes only
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] && continue
  mkdir -p "$target/test-classes" && unzip -p "$aar" classes.jar > "$target/test-aar.jar" && unzip -qq -o "$target/test-aar.jar" -d "$target/test-classes"
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.daltato.family' | paste -sd: -):com.daltato.widget:com.daltato.widget.image:app.res
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra" > "$target/aapt.log"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.daltato.family
PROPS
