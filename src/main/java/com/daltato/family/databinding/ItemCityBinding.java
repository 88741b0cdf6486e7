/*
 * Declares typed references to a city row's select icon, container layout and name text, plus the
 * bindable AreaEntity that a subclass writes into them through setArea.
 */
package com.daltato.family.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daltato.family.map.entity.AreaEntity;

/**
 * DataBinder implementation is @link ItemCityBindingImpl
 */
public abstract class ItemCityBinding extends ViewDataBinding {
    public ItemCityBinding(Object bindingComponent, View root, int localFieldCount
         , ImageView selectIcon, ConstraintLayout itemLayout, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.selectIcon = selectIcon;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
    }

    @Bindable
    public AreaEntity mArea;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView nameText;

    /**
     * Abstract, so the subclass defines how a new area is recorded, marked dirty and shown in the
     * three views.
     */
    public abstract void setArea(@Nullable AreaEntity area);
}
