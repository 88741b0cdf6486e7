package res

import com.daltato.family.R

object ColorIds {
    val positive = R.color.dialog_positive
    val negative = R.color.dialog_negative
    val statusBar = R.color.preview_status_bar
}
