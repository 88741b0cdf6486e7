package res

import com.daltato.family.R

object ToastColor {
    val TextColor = R.color.toast_text
}
