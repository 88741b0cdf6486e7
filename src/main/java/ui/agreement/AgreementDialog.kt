/*
 * Shows a full-screen dialog with the agreement notice text and confirm and cancel buttons.
 * Callers go through the companion's show, which stores both callbacks before calling show().
 * onCreate then runs, sizes the window, loads the layout and wires the buttons in setupViews.
 * Either button runs its callback first and then dismisses the dialog. Words in the message can be
 * turned into LinkSpan links that open a page in WebViewActivity.
 */
package ui.agreement

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltato.family.web.WebViewActivity
import com.daltato.widget.R
import com.daltato.widget.view.extend.onClick

/**
 * 协议告知弹窗
 */
class AgreementDialog(val activity: Activity) : Dialog(activity, R.style.common_dialog_theme) {

    //确认回调
    private var confirmCallback: (() -> Unit)? = null

    //取消回调
    private var cancelCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.let {
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // Assigning the attributes back to the window is what applies the changed width and
            // height.
            window?.attributes = attributes
        }
        setContentView(R.layout.layout_agreement_dialog)
        setCanceledOnTouchOutside(false)
        // With outside taps and back presses both disabled, the two buttons are the only way to
        // close the dialog.
        setCancelable(false)
        setupViews()
    }

    private fun setupViews() {
        val text = SpannableString(activity.getString(R.string.agreement_dialog_msg))
        text.highlightLinks("")
        text.highlightLinks("")
        val msgView = findViewById<TextView>(R.id.tv_brand_agreement_msg)
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        msgView.movementMethod = LinkMovementMethod.getInstance()
        msgView.setText(text, TextView.BufferType.NORMAL)
        onClick(findViewById<View>(R.id.btn_brand_agreement_confirm)) {
            confirmCallback?.invoke()
            dismiss()
        }
        onClick(findViewById<View>(R.id.btn_brand_agreement_cancel)) {
            cancelCallback?.invoke()
            dismiss()
        }
    }

    private fun SpannableString.highlightLinks(word: String) {
        // An empty word must be rejected: indexOf("", end) returns end, so the loop below would
        // never advance.
        if (word.isEmpty()) return
        var offset = indexOf(word)
        var end = 0
        // Each match gets its own span. For the word "ab" in "ab ab", the spans cover 0..2 and
        // 3..5, and the search resumes at end, so matches never overlap.
        while (offset != -1) {
            end = offset + word.length
            setSpan(LinkSpan(word, this@AgreementDialog), offset, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            offset = indexOf(word, end)
        }
    }


    class LinkSpan(private val text:String, private val dialog: AgreementDialog ): ClickableSpan() {
        override fun onClick(widget: View) {
            //跳转对应的协议/政策
            if(text==""){
                WebViewActivity.launch(dialog.context,"https://h5.agreements.example/article-out?id=1700328651679223902","")
            }else{
                WebViewActivity.launch(dialog.context,"https://h5.agreements.example/article-out?id=1700328622549774336","")
            }

        }

        /**
         * Only the color is set and super is not called, so the link text is drawn in the primary
         * color without the default underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            //设置颜色
            ds.color = ContextCompat.getColor(dialog.context, R.color.colorPrimary)
        }
    }


    companion object {

        fun show(activity: Activity?, confirm: (() -> Unit)?,cancel : (() -> Unit)?){
            val dialog = activity?.let {
                AgreementDialog(it)
            }
            if (dialog != null) {
                dialog.confirmCallback = confirm
                dialog.cancelCallback = cancel
                dialog.show()
            }
        }

    }
}
