/*
 * Wraps a drawable and, once a path is set, clips its drawing to that path.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * Draws the wrapped background clipped to a path, once one is set.
 */
class RoundClipDrawable(drawable: Drawable?) : DrawableWrapper(drawable) {
    private var clipPath: Path? = null

    fun setClipPath(path: Path) {
        clipPath = path
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (drawable == null) return
        val path = clipPath ?: return super.draw(canvas)
        // Saving and restoring keeps the clip from reaching later drawing on the same canvas.
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }
}
