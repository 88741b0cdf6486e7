package res

import com.daltato.family.R

object ViewIds {
    val title = R.id.dialog_title
    val content = R.id.dialog_content
    val positive = R.id.dialog_positive
    val negative = R.id.dialog_negative
    val divider = R.id.dialog_divider
    val dividerVertical = R.id.dialog_divider_vertical
    val fragmentContainer = R.id.fragment_container
    val ivBack = R.id.iv_back
    val tvTitle = R.id.tv_title
    val viewPager = R.id.view_pager
    @JvmField val tvSave = R.id.tv_save
    @JvmField val tvCancel = R.id.tv_cancel
}
