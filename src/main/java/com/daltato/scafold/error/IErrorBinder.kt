package com.daltato.scafold.error

import com.daltato.scafold.IDataBinder
import od.ErrorCallback

/** Shows the errors of the requests it is given. */
abstract class IErrorBinder : IDataBinder() {
    /** Whether the page shows its own error view, so no toast is needed. */
    var visible = false

    /**
     * Takes null, so implementations must cope with having no listener.
     */
    abstract fun setErrorListener(listener: ErrorCallback?)
}
