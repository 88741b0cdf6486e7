package res

import com.daltato.family.R

object ToastDrawable {
    val ToastBounds = R.drawable.toast_bounds
}
