package pd

import android.util.SparseArray

/**
 * What a screen binds: its layout, its main variable and any further variables.
 */
class DataBindingConfig(val layoutId: Int, val variableId: Int, val variableValue: Any?) {
    val bindingParams = SparseArray<Any>()

    /**
     * Putting a variable id again replaces its earlier value.
     */
    fun addBindingParam(variableId: Int, value: Any?) = apply { bindingParams.put(variableId, value) }
}
