/*
 * Declares typed references to a province row's item layout, name text and divider, plus the
 * bindable AreaEntity that a subclass shows in them.
 */
package com.daltato.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daltato.family.map.entity.AreaEntity;

/**
 * DataBinder implementation is @link ItemProvinceBindingImpl
 */
public abstract class ItemProvinceBinding extends ViewDataBinding {
    /**
     * The first three arguments go to ViewDataBinding. The views must come in the order
     * itemLayout, nameText, divider, since each is stored straight into its final field.
     */
    public ItemProvinceBinding(Object bindingComponent, View root, int localFieldCount
         , ConstraintLayout itemLayout, TextView nameText, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.nameText = nameText;
        this.divider = divider;
    }

    @Bindable
    public AreaEntity mArea;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View divider;

    /**
     * Abstract, so the subclass defines how a new area is recorded and applied to the row's views.
     */
    public abstract void setArea(@Nullable AreaEntity area);
}
