/*
 * A FrameLayout that wraps its current background in a RoundClipDrawable. After each layout pass,
 * it clips that drawable to a rounded rectangle around the clCheckAnimation child while that child
 * is visible. Every constructor calls init, so clipDrawable exists before any layout. onLayout
 * calls updateClipPath only after super.onLayout has positioned the children, because the path is
 * built from the child's left, top, right and bottom.
 */
package com.daltato.family.face.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.daltato.family.R

import drawable.RoundClipDrawable

class CustomLayoutReal : FrameLayout {
    @JvmField
    var context: Context? = null
    var clipDrawable: RoundClipDrawable? = null

    constructor(context: Context) : super(context) {
        this.context = context
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        init(context, attrs, defStyleAttr)
    }

    /**
     * Rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5, truncated
     * to 28 px.
     */
    fun dpToPx(context: Context?, dp: Float): Int {
        val density = context!!.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @SuppressLint("NewApi")
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        clipDrawable = RoundClipDrawable(background)
        background = clipDrawable
    }

    @SuppressLint("NewApi")
    fun updateClipPath() {
        // The layout must contain a view with id clCheckAnimation, because the result of the first
        // findViewById is used without a null check.
        val bottomView: View? =
            if (findViewById<View>(R.id.clCheckAnimation)
                    .getVisibility() == VISIBLE
            )
                findViewById(R.id.clCheckAnimation)
            else
                null
        var path: Path? = null

        if (bottomView != null) {
            path = Path().apply {
                addRoundRect(
                    bottomView.getLeft().toFloat(),
                    bottomView.getTop().toFloat(), bottomView.getRight().toFloat(),
                    bottomView.getBottom().toFloat(), dpToPx(context, 10f).toFloat(),
                    dpToPx(context, 10f).toFloat(), Path.Direction.CW
                )
            }
        }

        // 设置 clipPath
        if (path != null) {
            // When the child is not visible, no path is set here, so any clip path set earlier
            // stays on the drawable.
            clipDrawable!!.setClipPath(path)
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 更新 clipPath 的路径和大小
        updateClipPath()
    }

}
