package com.daltato.scafold.loading

import com.daltato.scafold.IDataBinder

/** Shows a loading view while the requests it is given run. */
abstract class ILoadBinder : IDataBinder() {
    /**
     * True shows the loading view and false hides it.
     */
    abstract fun setLoading(isLoading: Boolean)
}
