/*
 * Declares typed references to a row's address, extra and title text views, plus the bindable
 * SelectAreaEntity that a subclass shows in them.
 */
package com.daltato.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daltato.map.model.SelectAreaEntity;

/**
 * DataBinder implementation is @link ItemSelecteAreaBindingImpl
 */
public abstract class ItemSelecteAreaBinding extends ViewDataBinding {
    /**
     * The views must arrive in the order address, extra, title, because each is stored straight
     * into its same-named final field.
     */
    public ItemSelecteAreaBinding(Object bindingComponent, View root, int localFieldCount
         , TextView addressText, TextView extraText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.addressText = addressText;
        this.extraText = extraText;
        this.titleText = titleText;
    }

    @Bindable
    public SelectAreaEntity mSelectArea;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final TextView titleText;

    /**
     * Abstract, so the subclass defines how a new entity is recorded and written to the text
     * views.
     */
    public abstract void setSelectArea(@Nullable SelectAreaEntity selectArea);
}
