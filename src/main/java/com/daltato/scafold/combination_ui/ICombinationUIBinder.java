package com.daltato.scafold.combination_ui;

import com.daltato.scafold.IDataBinder;
import com.daltato.scafold.error.IErrorBinder;
import com.daltato.scafold.loading.ILoadBinder;

/** A page's loading and error binders, bound together. */
public abstract class ICombinationUIBinder extends IDataBinder {
    /**
     * Subclasses supply both binders; loading and error state are reached only through them.
     */
    public abstract ILoadBinder getLoadBinder();

    public abstract IErrorBinder getErrorBinder();
}
