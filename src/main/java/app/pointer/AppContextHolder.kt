/*
 * Process-wide lazy singleton that holds a PointInitEntity. appContext reads that entity's
 * application and stays null until initEntity is set.
 */
package app.pointer

import android.content.Context
import com.daltato.pointer.entity.PointInitEntity

/**
 * Application 相关辅助类
 */
class AppContextHolder private constructor() {

    var initEntity: PointInitEntity? = null

    val appContext: Context?
        get() = initEntity?.application

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share a single instance.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppContextHolder() }

        fun getInstance(): AppContextHolder {
            return INSTANCE
        }
    }
}
