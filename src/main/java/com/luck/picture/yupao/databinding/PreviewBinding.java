/*
 * The base of the preview bindings, which bind no variables and watch no fields, so every binding
 * hook does nothing.
 */
package com.luck.picture.yupao.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** A preview layout's binding: views only, no variables to bind. */
public abstract class PreviewBinding extends ViewDataBinding {
    protected PreviewBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable local fields.
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No variable id is accepted, so setVariable always reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing ever waits, so executePendingBindings has no work.
        return false;
    }
}
