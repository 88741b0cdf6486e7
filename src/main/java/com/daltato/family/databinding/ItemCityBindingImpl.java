/*
 * Binds one AreaEntity to a city row. The area's name goes into the name text, and its isSelect
 * flag both drives the select icon's visibility and picks the name color: colorPrimary when
 * selected, black otherwise. setArea and invalidateAll set bits in mPid and request a rebind, and
 * executeBindings consumes those bits to refresh all three views together.
 */
package com.daltato.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.daltato.family.map.entity.AreaEntity;
import com.daltato.widget.R;
import com.daltato.widget.bindingadapter.ViewBindingAdapterKt;

public class ItemCityBindingImpl extends ItemCityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all three slots are filled from views the layout marks for binding, and
        // slot 0 is the root, which becomes itemLayout.
        sViewsWithIds = null;
    }

    public ItemCityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.selectIcon.setTag(null);
        this.itemLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * mPid starts with every bit set until this call in the constructor sets it to 0x2, the
     * full-rebind bit. setArea uses 0x1, and executeBindings treats the two bits the same through
     * mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mPid = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mPid != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the id setArea passes to notifyPropertyChanged. Any other id changes nothing and
        // returns false.
        if (3 == variableId) {
            setArea((AreaEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArea(@Nullable AreaEntity area) {
        this.mArea = area;
        synchronized(this) {
            mPid |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing mPid in one synchronized step keeps a setArea call that arrives
        // mid-pass from being dropped.
        synchronized(this) {
            dirtyFlags = mPid;
            mPid = 0;
        }
        String areaName = null;
        AreaEntity area = mArea;
        boolean areaIsSelect = false;
        int nameTextAndroidColorColorPrimaryNameTextAndroidColorBlack = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null area the name stays null and isSelect stays false, so the name text
                // is given null, doViewVisible receives false and the color is black.
                if (area != null) {
                    // read area.name
                    areaName = area.getName();
                    // read area.isSelect
                    areaIsSelect = area.isSelect();
                }


                if((dirtyFlags & 0x3L) != 0) {
                    if(areaIsSelect) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read area.isSelect ? @color/colorPrimary : @color/black
                nameTextAndroidColorColorPrimaryNameTextAndroidColorBlack = ((areaIsSelect) ? (getColorFromResource(nameText, R.color.colorPrimary)) : (getColorFromResource(nameText, R.color.black)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapterKt.doViewVisible(this.selectIcon, areaIsSelect, null, null);
            TextViewBindingAdapter.setText(this.nameText, areaName);
            this.nameText.setTextColor(nameTextAndroidColorColorPrimaryNameTextAndroidColorBlack);
        }
    }
    // dirty flag
    public  long mPid = 0xffffffffffffffffL;
}
