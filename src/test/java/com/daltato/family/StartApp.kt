package com.daltato.family

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README), not a test: the surefire run leaves it out by its name.
 * `-Dstart.activity=<class>` names the activity (the manifest's launcher by default) and
 * `-Dstart.extras=KEY=value,KEY2=value` gives its intent extras. It starts the activity, follows the
 * activities it starts, runs the main looper, prints the texts the window shows and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // as a device does: React Native's SoLoader reads it
        app.applicationInfo.nativeLibraryDir = File("target/start-lib").apply { mkdirs() }.absolutePath
        // An empty or absent property falls back to the manifest's launcher. If there is none, the
        // run stops with an error.
        var intent = System.getProperty("start.activity").orEmpty().let { name ->
            if (name.isNotEmpty()) Intent().setClassName(app, name)
            else app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher: give -Dstart.activity")
        }
        // Entries without '=' are dropped, and only the first '=' splits an entry. For example,
        // "A=1,B=x=y" gives A→"1" and B→"x=y". Every extra is a string.
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        var activity: Activity? = null
        // Follows at most four activities. It stops early once nothing is started, or only another
        // package's activity.
        repeat(4) {
            val next = intent ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            println("start: ${cls.name}")
            activity = Robolectric.buildActivity(cls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Intents aimed at other packages are not followed.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
        }
        // A dialog still showing, such as the privacy agreement, is what the user sees, so it is
        // captured instead of the activity.
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity!!.window
        val root = window.decorView
        texts(root).forEach { println("text: $it") }
        // At least 1×1, because createBitmap rejects a zero size and a window that was never laid
        // out measures 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden subtrees are skipped so only what is on screen is printed.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
