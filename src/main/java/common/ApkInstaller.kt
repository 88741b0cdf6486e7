package common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Installs a downloaded APK with the platform installer, handing it over through the app's
 * FileProvider; also names the device for the few device-specific paths.
 */
object ApkInstaller {
    fun install(activity: Activity, apkPath: String?) {
        // A null path or a missing file throws IllegalArgumentException before any intent is sent.
        val file = File(requireNotNull(apkPath) { "no APK path" })
        require(file.isFile) { "no APK at $apkPath" }
        // The authority must match the manifest's provider: the package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // NEW_TASK starts the installer in a task of its own; the read grant lets it open the
        // content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    fun brand(): String? = Build.BRAND

    fun manufacturer(): String? = Build.MANUFACTURER

    /** The major version of the system, such as "14". */
    fun getSystemVersion(): String = Build.VERSION.RELEASE.substringBefore('.')

    /**
     * Empty when the package has no version name.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun model(): String? = Build.MODEL
}
