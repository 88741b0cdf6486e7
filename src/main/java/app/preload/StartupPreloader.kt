/*
 * Loads the launch window background drawable off the main thread and exposes it through
 * getBackground for a short time after startup. preload runs runPreload on BackgroundExecutor.
 * runPreload posts the drawable load to TaskScheduler, then sleeps five seconds on that pool
 * thread and clears both references, so later callers get null. The fields are volatile because
 * they are written and read on different threads.
 */
package app.preload

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import app.task.TaskScheduler
import com.daltato.family.R

/**
 * 用于解决 launch 中存在的耗时启动任务
 */
@SuppressLint("StaticFieldLeak")
object StartupPreloader {

    /**
     * Set when the object is first initialized, so logCost measures from the first access to
     * StartupPreloader.
     */
    private val startTime = System.currentTimeMillis()

    @Volatile
    private var background: Drawable? = null

    @Volatile
    private var view: View? = null

    fun getBackground(): Drawable? = background

    fun getView(): View? = view

    fun preload(context: Context?) {
        Log.d("StartupTask", "preload start, openStartupOptimization: true")
        if (context != null) {
            BackgroundExecutor.execute {
                runPreload(context)
            }
        }
    }

    private fun runPreload(context: Context) {
        Log.d("StartupTask", "preload: start task")

        // preload window background
        runCatching {
            TaskScheduler.post("windowBackGround") {
                background = context.resources?.getDrawable(R.drawable.bg_launch)
            }
        }

        // clear all references
        Thread.sleep(5 * 1000)
        clear()
    }

    fun logCost(text: String) {
        Log.d("StartupTask", "preload: $text cost = ${System.currentTimeMillis() - startTime}ms")
    }

    fun clear() {
        background = null
        view = null
    }

}
