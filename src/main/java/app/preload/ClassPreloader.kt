/*
 * Speeds up startup by forcing a fixed set of app, framework and library classes to load and
 * initialize, and by reading several SharedPreferences files into memory before they are needed.
 * preloadAsync moves onto BackgroundExecutor, and preloadAll then posts two named tasks to
 * TaskScheduler, one for classes and one for preferences. The order in which those tasks run is up
 * to TaskScheduler. Each class is loaded on its own, so a missing one only prints a stack trace
 * and the remaining loads still run.
 */
package app.preload

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.task.TaskScheduler
import com.alibaba.fastjson.parser.ParseContext
import com.alibaba.fastjson.parser.deserializer.SqlDateDeserializer
import com.google.gson.internal.LinkedTreeMap
import com.huawei.hms.hatool.i1
import com.xiaomi.push.ek
import com.daltato.family.LaunchActivity

/**
 * 启动阶段类加载
 */
object ClassPreloader {

    private fun loadClassNamed(classNamed: String) {
        runCatching {
            // Passing true runs static initializers as well as loading, which is the work being
            // moved off the launch path. This object's class loader is used.
            Class.forName(classNamed, true, this::class.java.classLoader)
        }.exceptionOrNull()?.printStackTrace()
    }

    fun preloadAsync(context: Context?) {
        BackgroundExecutor.execute {
            preloadAll(context)
        }
    }

    private fun preloadAll(context: Context?) {
        preloadClassesIfNecessary()
        preloadSharedPreferences(context)
    }

    /**
     * 在app启动时提前获取 SharedPreferences 进行预加载
     */
    private fun preloadSharedPreferences(context: Context?) {
        // A null context skips only the preferences step; class loading has already been posted.
        if (context == null) return
        TaskScheduler.post("loadSp") {
            runCatching {
                // The calls only get the files read into memory early; the results are discarded
                // and errors are ignored.
                context.getSharedPreferences("efs_page", Context.MODE_PRIVATE)
                context.getSharedPreferences("umzid_general_config", Context.MODE_PRIVATE)
                context.getSharedPreferences("cn.jiguang.prefs", Context.MODE_PRIVATE)
                context.getSharedPreferences("WindAdSettings", Context.MODE_PRIVATE)
            }.exceptionOrNull()
        }
    }

    /**
     * 预加载启动阶段用到的类
     */
    private fun preloadClassesIfNecessary() {
        TaskScheduler.post("loadClass") {

            // DaggerMainApplication_HiltComponents_SingletonC
            loadClassNamed("com.daltato.family.app.DaggerMainApplication_HiltComponents_SingletonC\$ActivityCImpl")

            // Class literals are checked when compiling, so a renamed class breaks the build.
            // Plain string names fail only at runtime, with a printed trace.
            loadClassNamed(SqlDateDeserializer::class.java.name)

            // HiltComponents
            loadClassNamed("com.daltato.family.app.MainApplication_HiltComponents\$ActivityC")

            loadClassNamed("com.umeng.socialize.UMShareAPI")

            loadClassNamed(ek::class.java.name)

            loadClassNamed(LinkedTreeMap::class.java.name)
            loadClassNamed(ParseContext::class.java.name)
            loadClassNamed("com.umeng.analytics.pro.ak")
            loadClassNamed(i1::class.java.name)

            // init main activity
            loadClassNamed(LaunchActivity::class.java.name)
            loadClassNamed(FragmentActivity::class.java.name)
            loadClassNamed(AppCompatActivity::class.java.name)
            loadClassNamed(ComponentActivity::class.java.name)

            // init sdk reflection utils
            loadClassNamed("com.czhj.sdk.common.utils.ReflectionUtil")
        }
    }
}
