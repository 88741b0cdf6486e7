/*
 * Fades and scales a dialog window's decor view in or out while animating the window's dim amount,
 * and dismisses the DialogFragment once the exit fade ends. prepare and runAnimation pick the
 * behaviour from a mode int: mode 1 puts the window into its start state and has a new
 * WindowAnimator run the show or dismiss sequence, modes 2 and 3 assign a window animation
 * resource in prepare, and every other case in runAnimation dismisses at once. show and dismiss
 * post their work to the decor view, and the companion builds the animators. The running flag is
 * shared by dismiss and the end listener.
 */
package ui.dialog.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.Window
import androidx.fragment.app.DialogFragment
import collection.ListUtils
import logging.Logger

class WindowAnimator {

    /**
     * Shared by the alpha and dim animators, in milliseconds; the alpha animator also waits a
     * third of it, so 300 gives a 100 ms delay and the fade ends at 400 ms, after the dim has
     * finished.
     */
    private val duration = 300L

    // control points of the curve interpolator
    private val curvePoints = ListUtils.listOf(arrayOf(0.25f, 0.1f, 0.25f, 1f))

    /**
     * Set when a dismiss animation starts and cleared in onAnimationEnd, so a second dismiss on
     * the same instance does nothing while the first runs.
     */
    private var running = false

    companion object {

        private fun startDismissAnimation(
                animator: WindowAnimator,
                window: Window,
                dialogFragment: DialogFragment
        ) {
            animator.running = true
            val animation = ObjectAnimator.ofFloat(window.decorView, "alpha", 1f, 0f)
            animation.addUpdateListener {
                // The scale follows the animated alpha value, so the window shrinks from 1 to 0
                // together with the fade.
                updateScaleDismiss(window, it)
            }
            animation.duration = animator.duration
            animation.startDelay = animator.duration / 3

            // Animates Window.setDimAmount from 0.55 to 0 with no delay, so the background
            // lightens before the fade begins.
            val animationDim = ObjectAnimator.ofFloat(window, "dimAmount", 0.55f, 0f)
            animationDim.duration = animator.duration

            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // Dismissal waits for the fade to finish; exceptions are printed rather than
                // rethrown, so a dismiss that fails leaves running false.
                override fun onAnimationEnd(animation: Animator) {
                    animator.running = false
                    try {
                        dialogFragment.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            val animatorSet = AnimatorSet()
            // An interpolator set on the AnimatorSet is applied to both child animators.
            animatorSet.interpolator =
                    CurveInterpolator(
                            animator.curvePoints[0],
                            animator.curvePoints[1],
                            animator.curvePoints[2],
                            animator.curvePoints[3]
                    )
            // Both animators start together, but the alpha animator still waits its own start
            // delay.
            animatorSet.play(animation).with(animationDim)
            animatorSet.start()
        }

        private fun startShowAnimation(window: Window, animator: WindowAnimator) {
            val animation = ObjectAnimator.ofFloat(window.decorView, "alpha", 0f, 1f)
            animation.interpolator =
                    CurveInterpolator(
                            animator.curvePoints[0],
                            animator.curvePoints[1],
                            animator.curvePoints[2],
                            animator.curvePoints[3]
                    )
            animation.duration = animator.duration
            animation.startDelay = animator.duration / 3

            // Scale rises from 0 to 1 with alpha; because prepare set the scale and alpha to 0,
            // the window stays hidden for the first 100 ms.
            animation.addUpdateListener {
                updateScaleShow(window, it)
            }

            // dim amount
            val animationDim = ObjectAnimator.ofFloat(window, "dimAmount", 0f, 0.55f)
            animationDim.interpolator =
                    CurveInterpolator(
                            animator.curvePoints[0],
                            animator.curvePoints[1],
                            animator.curvePoints[2],
                            animator.curvePoints[3]
                    )
            animationDim.duration = animator.duration

            val animatorSet = AnimatorSet()
            animatorSet.play(animation).with(animationDim)
            animatorSet.start()
        }

        private fun updateScaleShow(window: Window, animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            window.decorView.scaleX = scale
            window.decorView.scaleY = scale
        }

        /**
         * For mode 1 this must run before the window is shown, because it zeroes the dim, alpha
         * and scale that the show animation then raises.
         */
        fun prepare(mode: Int, window: Window) {
            when (mode) {
                // SCALE
                1 -> {
                    window.setDimAmount(0f)
                    window.decorView.alpha = 0f
                    window.decorView.scaleX = 0f
                    window.decorView.scaleY = 0f

                    WindowAnimator().show(
                            window
                    )
                }

                // TRAN
                2 -> window.setWindowAnimations(2132017155)
                3 -> window.setWindowAnimations(2132017156)
            }
        }

        /**
         * Mode 1 first restores the fully shown values so the dismiss animation starts from the
         * same values it animates from; other modes dismiss immediately.
         */
        fun runAnimation(mode: Int, window: Window, dialogFragment: DialogFragment) {
            when (mode) {
                // SCALE
                1 -> {
                    window.setDimAmount(0.55f)
                    window.decorView.alpha = 1f
                    window.decorView.scaleX = 1f
                    window.decorView.scaleY = 1f
                    WindowAnimator().dismiss(window, dialogFragment)
                }

                // TRAN
                2 -> {
                    try {
                        dialogFragment.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
                else -> {
                    try {
                        dialogFragment.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
            }
        }

        private fun updateScaleDismiss(
                window: Window,
                animation: ValueAnimator
        ) {
            val scale = animation.animatedValue as Float
            window.decorView.scaleX = scale
            window.decorView.scaleY = scale
        }
    }

    @SuppressLint("Recycle", "ObjectAnimatorBinding")
    fun dismiss(window: Window, dialogFragment: DialogFragment) {
        if (running) return
        // The animation starts on the view's message queue, after work already posted to it.
        window.decorView.post {
            startDismissAnimation(this@WindowAnimator, window, dialogFragment)
        }
    }

    @SuppressLint("Recycle", "ObjectAnimatorBinding")
    fun show(window: Window) {
        window.decorView.post {
            startShowAnimation(window, this@WindowAnimator)
        }
    }
}
