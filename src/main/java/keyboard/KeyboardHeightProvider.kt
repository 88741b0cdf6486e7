package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard's height while the activity lives: the part of the window that the
 * visible frame no longer covers. A change of more than a seventh of the window counts as a keyboard.
 */
object KeyboardHeightProvider {
    fun observe(activity: Activity, listener: (isKeyboard: Boolean, height: Int) -> Unit) {
        val root = activity.window.decorView
        // -1 matches no real height, so the first layout always reports, even a height of 0.
        var last = -1
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val visible = Rect()
                root.getWindowVisibleDisplayFrame(visible)
                // Clamped at zero when the visible frame reaches past the root's bottom.
                val covered = (root.height - visible.bottom).coerceAtLeast(0)
                // E.g. a 2400 px root: covered must exceed 342, so a 126 px gap reads as 0.
                val height = if (covered > root.height / 7) covered else 0
                if (height != last) {
                    last = height
                    listener(height > 0, height)
                }
            }
        })
    }
}
