/*
 * Binds an AreaEntity to a province row. setArea or setVariable stores it and sets a dirty bit;
 * executeBindings later copies and clears the bits under the lock and writes the name and its
 * colour. The views come from mapBindings: the root layout, the name text and the divider.
 */
package com.daltato.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.daltato.family.R;
import com.daltato.family.map.entity.AreaEntity;

/**
 * Province row binding: the name, coloured when the province is selected. Bits in mPid: 0x1 area
 * changed, 0x2 full invalidation.
 */
public class ItemProvinceBindingImpl extends ItemProvinceBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The divider has an id but no binding expression, so it is listed here to be placed at
        // index 2.
        sViewsWithIds.put(R.id.divider, 2);
    }

    /**
     * Starts with every bit set, so the row counts as pending until the first executeBindings.
     */
    public long mPid = 0xffffffffffffffffL;

    public ItemProvinceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: index 0 the root layout, 1 the name text, 2 the divider from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemProvinceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[1], (View) bindings[2]);
        // Clears the binding tags the layout left on these views.
        this.itemLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mPid = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mPid != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is BR.data, the only variable this layout takes; any other id returns false.
        if (3 == variableId) {
            setArea((AreaEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setArea(@Nullable AreaEntity area) {
        this.mArea = area;
        synchronized (this) {
            mPid |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The row observes no observable fields, so no field change asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mPid;
            mPid = 0;
        }
        AreaEntity area = mArea;
        // Either bit rewrites both text and colour. After setArea, mPid is 0x1, and 0x1 & 0x3 is
        // non-zero, so a selected area gets colorPrimary; a null area gets no text and black.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean selected = area != null && area.isSelect();
            TextViewBindingAdapter.setText(this.nameText, area != null ? area.getName() : null);
            this.nameText.setTextColor(getColorFromResource(nameText, selected ? R.color.colorPrimary : R.color.black));
        }
    }
}
