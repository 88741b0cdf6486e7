package res

import com.daltato.family.R

object LayoutIds {
    val commonDialog = R.layout.common_dialog
}
