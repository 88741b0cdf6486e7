/*
 * Initializes MMKV with the given context and logs the root directory it returns.
 */
package app.storage

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV

/**
 * 初始化mmkv
 */
object MmkvInitializer {
    fun initMmkv(context: Context) {
        val rootDir = MMKV.initialize(context)
        Log.d("storage", "k-v storage初始化成功，rootDir = $rootDir")
    }
}
