/*
 * Animates a dialog window in and out by fading and scaling its decor view while it moves the
 * window dim between 0 and 0.55. The companion entry points create a fresh DialogAnimator for each
 * call. hideWithStyle sets the view to zero alpha and scale and runs the fade-in. showWithStyle
 * resets the view to full alpha and scale and runs the fade-out, which dismisses the fragment when
 * it ends. Both animations are posted to the decor view and last durationMs, and the view fade is
 * delayed by a third of that time.
 */
package app.ui2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.res.R

class DialogAnimator {

    /**
     * These four values are passed in order to every BezierInterpolator built here.
     */
    val curve: List<Float> = listOf(0.25f, 0.1f, 0.25f, 1.0f)

    /**
     * True from the start of a fade-out until its end listener runs. It makes later animateOut
     * calls on the same instance return early.
     */
    var animating = false
        private set
    private val durationMs: Long = 300

    @SuppressLint("Recycle", "ObjectAnimatorBinding")
    fun animateIn(window: Window) {
        val decorView = window.decorView
        decorView.post { runFadeInAnimation(window, this) }
    }

    @SuppressLint("Recycle", "ObjectAnimatorBinding")
    fun animateOut(window: Window, fragment: DialogFragment) {
        if (animating) return

        val decorView = window.decorView
        decorView.post { runFadeOutAnimation(this, window, fragment) }
    }

    companion object {

        /**
         * Style 1 zeroes the dim, alpha and scale before the fade-in, so nothing shows during its
         * start delay. Style 2 only sets a window animation resource, and any other style does
         * nothing.
         */
        fun hideWithStyle(style: Int, window: Window) {
            when (style) {
                // custom scale and fade animation
                1 -> {
                    window.setDimAmount(0f)
                    val dv = window.decorView
                    dv.alpha = 0f
                    dv.scaleX = 0f
                    dv.scaleY = 0f
                    DialogAnimator().animateIn(window)
                }

                // window animation style
                2 -> {
                    window.setWindowAnimations(R.style.DialogAnimation)
                }
            }
        }

        /**
         * Style 1 animates out and dismisses when the animation ends. Every other style dismisses
         * at once and ignores any exception from the dismissal.
         */
        fun showWithStyle(style: Int, window: Window, fragment: DialogFragment) {
            when (style) {
                // custom scale and fade animation, dismissed when it ends
                1 -> {
                    window.setDimAmount(0.55f)
                    val dv = window.decorView
                    dv.alpha = 1f
                    dv.scaleX = 1f
                    dv.scaleY = 1f
                    DialogAnimator().animateOut(window, fragment)
                }

                2 -> {
                    try {
                        fragment.dismissAllowingStateLoss()
                    } catch (consumed: Exception) {
                    }
                }

                else -> {
                    try {
                        fragment.dismissAllowingStateLoss()
                    } catch (consumed: Exception) {
                    }
                }
            }
        }

        private fun setAnimating(animator: DialogAnimator, value: Boolean) {
            animator.animating = value
        }

        private fun runFadeOutAnimation(
            animator: DialogAnimator,
            window: Window,
            fragment: DialogFragment,
        ) {
            animator.animating = true
            val decorView = window.decorView
            val fadeOut = ObjectAnimator.ofFloat(decorView, "alpha", 1f, 0f)
            // The scale follows alpha on each frame. When alpha is 0.4 the view is also drawn at
            // 40% size, and it shrinks to 0 as it fades.
            fadeOut.addUpdateListener { applyFadeOutScale(window, it) }
            fadeOut.setDuration(animator.durationMs)
            // With 300 ms, the fade waits 100 ms while the dim starts at once, so the dim is gone
            // at 300 ms and the view finishes at 400 ms.
            fadeOut.startDelay = animator.durationMs / 3
            val dimOut = ObjectAnimator.ofFloat(window, "dimAmount", 0.55f, 0f)
            dimOut.duration = animator.durationMs
            fadeOut.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                // Dismissal waits for the end of the fade, so the fragment stays up through the
                // whole animation. The flag is cleared before dismissing.
                override fun onAnimationEnd(animation: Animator) {
                    setAnimating(animator, false)
                    try {
                        fragment.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            val animatorSet = AnimatorSet()
            // Set on the AnimatorSet, this interpolator is applied to both the fade and the dim
            // animator.
            animatorSet.interpolator = BezierInterpolator(
                animator.curve[0],
                animator.curve[1],
                animator.curve[2],
                animator.curve[3]
            )
            animatorSet.play(fadeOut).with(dimOut)
            animatorSet.start()
        }

        private fun applyFadeOutScale(window: Window, animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            val decorView = window.decorView
            decorView.scaleX = value
            decorView.scaleY = value
        }

        private fun runFadeInAnimation(window: Window, animator: DialogAnimator) {
            val decorView = window.decorView
            // Starts from alpha 0 to match the state that hideWithStyle prepared. The update
            // listener grows the scale along with alpha from 0 to 1.
            val fadeIn = ObjectAnimator.ofFloat(decorView, "alpha", 0f, 1f)
            fadeIn.interpolator = BezierInterpolator(
                animator.curve[0],
                animator.curve[1],
                animator.curve[2],
                animator.curve[3]
            )
            fadeIn.duration = animator.durationMs
            fadeIn.startDelay = animator.durationMs / 3
            fadeIn.addUpdateListener { applyFadeInScale(window, it) }
            val dimIn = ObjectAnimator.ofFloat(window, "dimAmount", 0f, 0.55f)
            dimIn.interpolator = BezierInterpolator(
                animator.curve[0],
                animator.curve[1],
                animator.curve[2],
                animator.curve[3]
            )
            dimIn.duration = animator.durationMs
            val animatorSet = AnimatorSet()
            animatorSet.play(fadeIn).with(dimIn)
            animatorSet.start()
        }

        private fun applyFadeInScale(window: Window, animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            val decorView = window.decorView
            decorView.scaleX = value
            decorView.scaleY = value
        }
    }
}
