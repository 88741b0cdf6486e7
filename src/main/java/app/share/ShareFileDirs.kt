/*
 * Builds the exampleShareFile directory path. Newer releases use app-specific external storage,
 * and older ones use the shared external storage root.
 */
package app.share

import android.content.Context
import android.os.Build
import android.os.Environment

object ShareFileDirs {
    /**
     * 获取app存储目录
     */
    fun getAppShareDir(context: Context): String {
        return context.getExternalFilesDir(null).toString() + "/exampleShareFile/"
    }

    /**
     * 获取工作目录
     */
    fun getShareDir(context: Context): String {
        return when {
            isAboveAndroid10() -> {
                getAppShareDir(context)
            }
            else -> {
                Environment.getExternalStorageDirectory().absolutePath + "/exampleShareFile/"
            }
        }
    }

    /**
     * 判断API版本是否高于29
     */
    fun isAboveAndroid10(): Boolean {
        // Q is API 29, so this is true only from API 30 up, and API 29 takes the shared-storage
        // branch.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
    }
}
