/*
 * Decodes a local file into a Bitmap, or writes a Bitmap as a full-quality JPEG into the shared
 * pictures collection and then tells a SaveListener the outcome.
 */
package com.base.util.showimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture where the gallery shows it: through MediaStore into Pictures/ (on API 29 and up,
 * as a relative path; below, as a file there).
 */
public final class ImageSaver {
    public interface SaveListener {
        void onSuccess();

        void onFail();
    }

    private ImageSaver() {
    }

    /** The local picture at path, or null when it can't be read. */
    public static Bitmap loadBitmap(String path, Resources resources) {
        return new BitmapDrawable(resources, path).getBitmap();
    }

    /**
     * onSuccess is called only when the row was inserted, the stream opened and compress returned
     * true; any other outcome, including a null bitmap, ends in onFail.
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap, SaveListener listener) {
        boolean saved = false;
        if (bitmap != null) {
            // The name is IMG_ plus the current time in milliseconds, so two saves in the same
            // millisecond get the same name.
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the media store places the file under Pictures by this relative
                // path, so no directory is made here.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                // Below API 29 the full path goes into DATA, so the Pictures directory is created
                // first if it is missing.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
            }
            ContentResolver resolver = activity.getContentResolver();
            // insert returns null when the row can't be made; then nothing is written and saved
            // stays false.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Quality 100 is the highest JPEG quality; try-with-resources closes the
                    // stream whether or not compress succeeds.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    // A failed write is only logged; the message can be null, hence
                    // String.valueOf.
                    Log.e("ImageSaver", String.valueOf(e.getMessage()));
                }
            }
        }
        if (saved) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }
}
