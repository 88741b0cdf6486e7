/*
 * Base DialogFragment that builds a title-less Dialog with a transparent background from a
 * subclass's view or layout, then lets the subclass finish it in setupDialog. Showing and
 * dismissing both tolerate saved instance state: show writes DialogFragment's private show flags
 * by reflection and commits allowing state loss, and dismiss goes through
 * dismissAllowingStateLoss. onCreateDialog looks up a reflected handle to Dialog's listener
 * handler field. onDismiss reads that handler from the dismissed dialog, and onDestroyView drops
 * its pending messages.
 */
package com.daltato.page

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.lang.reflect.Field

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Reflected Dialog field, set in onCreateDialog and read in onDismiss; it stays null if the
     * lookup fails, which turns off the handler capture.
     */
    private var mListenersHandler: Field? = null
    /**
     * Handler read from the dismissed dialog; it stays null until onDismiss reads it successfully,
     * and while null onDestroyView clears nothing.
     */
    private var handlerField: Handler? = null

    /**
     * Every dismiss goes through dismissAllowingStateLoss, and any exception from it is printed
     * rather than thrown to the caller.
     */
    override fun dismiss() {
        dismissSafely()
    }

    fun getHostActivity(): FragmentActivity? {
        return activity
    }

    /**
     * A value of 0 gives the Dialog constructor no explicit theme, so it resolves the context's
     * default dialog theme.
     */
    @StyleRes
    protected open fun getDialogStyle(): Int {
        return 0
    }

    /**
     * When a subclass returns a view here, it takes priority and getLayoutRes is not used.
     */
    protected open val customView: View?
        get() = null

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), getDialogStyle())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (customView == null) {
            dialog.setContentView(getLayoutRes())
        } else {
            dialog.setContentView(customView!!)
        }
        dialog.setCanceledOnTouchOutside(true)
        val window: Window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window.attributes
        // Dims the activity behind the dialog to 55 percent.
        layoutParams.dimAmount = 0.55f
        // Subclasses that return false keep the window's default size and gravity unless
        // setupDialog changes them.
        if (isCentered()) {
            applyLayoutParams(window, layoutParams)
        }
        // Runs after the content and window setup, so a subclass sees the inflated views and can
        // override the attributes set above.
        setupDialog(dialog)
        // Keep a handle on the dialog's internal listener handler so its messages can be cleared later
        try {
            mListenersHandler = Dialog::class.java.getDeclaredField("mListenersHandler")
            mListenersHandler?.isAccessible = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return dialog
    }

    open fun applyLayoutParams(window: Window?, lp: WindowManager.LayoutParams) {
        // Centered, full screen width, height wrapped to the content; writing the attributes back
        // to the window applies the changes.
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
    }

    open fun isCentered(): Boolean {
        return true
    }

    /**
     * Called from onCreateDialog with the freshly built dialog, so the argument is non-null there.
     */
    abstract fun setupDialog(dialog: Dialog?)
    fun setTransparentBackground(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback and message on the handler captured in
        // onDismiss.
        handlerField?.removeCallbacksAndMessages(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (mListenersHandler != null) {
            try {
                // Reads the handler from this specific dialog instance; a null value fails the
                // cast and is only printed.
                handlerField = mListenersHandler!!.get(dialog) as Handler
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showDialog(manager: FragmentManager) {
        // Shows under the fixed tag dialog, through the override below.
        show(manager, "dialog")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Set the fragment's private show flags directly so the transaction can be committed allowing state loss
        try {
            // These two writes set the same flags DialogFragment.show sets before its own commit,
            // which this method replaces with commitAllowingStateLoss. A null field throws at the
            // non-null assertion and lands in the catch.
            dismissedField!!.set(this, false)
            shownByMeField!!.set(this, true)
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            // If the private fields are missing or cannot be written, fall back to the normal
            // show. That path can still throw when state has already been saved.
            super.show(manager, tag)
        }
    }

    companion object {
        private var dismissedField: Field? = null
        private var shownByMeField: Field? = null

        /**
         * Looks up the private DialogFragment fields once for all subclasses. If a field is
         * missing, its reference stays null, and show falls back to the normal show.
         */
        init {
            try {
                dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
                dismissedField?.isAccessible = true
                shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
                shownByMeField?.isAccessible = true
            } catch (e: Exception) {
            }
        }
    }
}
