/*
 * Binding adapter that builds a CustomCountDownTimer on the TextView running 60000 ms in 1000 ms
 * ticks, using colorPrimary for both tick and finish colors, and starts it only when
 * startCountDownTimer is exactly true.
 */
package com.daltato.widget.view.bindingadapter

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.daltato.widget.view.CustomCountDownTimer
import com.daltato.family.R

/**
 * 重新获取验证码 倒计时
 */
@BindingAdapter(
    requireAll = false,
    value = ["startCountDownTimer", "authCodeText"]
)
fun TextView.setupCustomCountDownTimer(startCountDownTimer: Boolean?, authCodeText: String?) {

    CustomCountDownTimer(
        this,
        authCodeText ?: "重新获取验证码",
        60000L, 1000L
    ).apply {
        this.setColorFinish(this@setupCustomCountDownTimer.resources.getColor(R.color.colorPrimary))
        this.setColorTick(this@setupCustomCountDownTimer.resources.getColor(R.color.colorPrimary))
        if (startCountDownTimer == true) {
            start()
        }
    }
}
