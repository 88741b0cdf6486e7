/*
 * Manages QBadgeView badges on a view through three binding adapters. The many-attribute
 * bindQBadge styles a new badge and stores it in the view's plain tag. updateBadge later looks in
 * that tag for the badge and passes it a new number. The red-point bindQBadge keeps its badge
 * under the R.id.widget_QBadge keyed tag with fixed styling, so it never shares a badge with the
 * other two.
 */
package com.daltato.widget.view.bindingadapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.databinding.BindingAdapter
import com.daltato.widget.view.R
import q.rorbin.badgeview.QBadgeView

/**
 * *   @gravity
 * * Gravity.LEFT|Gravity.TOP - 左上角
 * * Gravity.LEFT|Gravity.BOTTOM - 左下角
 * * Gravity.RIGHT|Gravity.TOP - 右上角
 * * Gravity.RIGHT|Gravity.BOTTOM - 右下角
 */
@BindingAdapter(
    requireAll = false,
    value = [
        "badgeGravity",
        "badgeBackgroundColor",
        "badgeBackgroundColorRes",
        "badgePadding",
        "badgeTextSize",
        "offsetX",
        "offsetY",
        "shadow",
        "strokeSize",
        "strokeColor",
        "strokeColorRes",
        "exact",
        "defaultBadgeNumber",
        "defaultBadgeText"
    ]
)
fun View.bindQBadge(
    badgeGravity: Int?,
    badgeBackgroundColor: String?,
    badgeBackgroundColorRes: Int?,
    badgePadding: Float?,
    badgeTextSize: Float?,
    offsetX: Float?,
    offsetY: Float?,
    shadow: Boolean?,
    strokeSize: Float?,
    strokeColor: String?,
    strokeColorRes: Int?,
    exact: Boolean?,
    defaultBadgeNumber: Int?,
    defaultBadgeText: String?
) {
    val _badgeView = QBadgeView(this.context)
    _badgeView.b(this)
    _badgeView.t(badgeGravity ?: (Gravity.END or Gravity.TOP))
    badgeBackgroundColor?.run {
        _badgeView.s(Color.parseColor(this))
    }
    // Runs after the string color, so when both are set the resource color is the one passed to s
    // last.
    badgeBackgroundColorRes?.run {
        _badgeView.s(this@bindQBadge.resources.getColor(this))
    }
    badgePadding?.run {
        _badgeView.v(this, true)
    }
    badgeTextSize?.run {
        _badgeView.x(this, true)
    }
    // Offsets default to 0 and shadow to false, so these calls happen even when the attributes are
    // unset.
    _badgeView.z(offsetX ?: 0f, offsetY ?: 0f, true)
    _badgeView.A(shadow ?: false)
    strokeSize?.run {
        // the color resource wins over the parsed color string
        var strokeColorInt: Int? =
            strokeColor?.run {
                Color.parseColor(this)
            }
        strokeColorRes?.run {
            strokeColorInt = this@bindQBadge.resources.getColor(this)
        }
        // With neither color attribute set, the stroke color defaults to white.
        _badgeView.C(strokeColorInt ?: Color.WHITE, strokeSize, true)
    }
    _badgeView.y(exact ?: true)
    defaultBadgeNumber?.run {
        _badgeView.u(this)
    }
    defaultBadgeText?.run {
        _badgeView.w(this)
    }
    // Any other use of View.tag on this view replaces the badge, and updateBadge then does
    // nothing.
    this.tag = _badgeView
}

/**
 * 设置角标
 * @param [badgeNumber] 要设置的角标的值
 */
@BindingAdapter("badgeNumber")
fun View.updateBadge(badgeNumber: Int?) {
    // 找到此view绑定的角标
    (this.tag as? QBadgeView)?.run {
        // A null number, or a tag that is not a QBadgeView, leaves the badge untouched.
        badgeNumber?.run {
            u(badgeNumber)
        }
    }
}

/**
 * 是否使用红点
 * @param [bindBadgeText] 绑定的值，显示为默认值
 */
@BindingAdapter(
    requireAll = false,
    value = ["useRedPoint", "bindBadgeText"]
)
fun View.bindQBadge(
    useRedPoint: Boolean? = false,
    bindBadgeText: String? = ""
) {
    // Any value other than true, including null, passes false to k on the stored badge and returns
    // without creating a new one.
    if (useRedPoint != true) {
        (this.getTag(R.id.widget_QBadge) as? QBadgeView)?.k(false)
        return
    }
    // The badge of an earlier binding is hidden before the new one takes its place.
    (this.getTag(R.id.widget_QBadge) as? QBadgeView)?.k(false)
    val _badgeView = QBadgeView(context)
    _badgeView.t(Gravity.END or Gravity.TOP)
    _badgeView.s(Color.parseColor("#FFF74742"))
    _badgeView.v(3f, true)
    _badgeView.x(10f, true)
    _badgeView.z(0f, 0f, true)
    _badgeView.A(false)
    _badgeView.C(Color.WHITE, 2f, true)
    // Blank text or exactly "0" skips both b and w, so the badge is still stored but never passed
    // this view; "3" gets through, while "0" and " " do not.
    if (bindBadgeText?.isNotBlank() == true && bindBadgeText != "0") {
        _badgeView.b(this)
        _badgeView.w(bindBadgeText)
    }
    // The tag is replaced on every rebind.
    this.setTag(R.id.widget_QBadge, _badgeView)
}
