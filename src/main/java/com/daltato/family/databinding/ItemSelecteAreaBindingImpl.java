/*
 * Binds one SelectAreaEntity to a row: its address and title go into two text views, while a third
 * text view is located by id but receives no value here. setSelectArea and invalidateAll set bits
 * in mPid and request a rebind. executeBindings then takes and clears those bits and rewrites both
 * texts.
 */
package com.daltato.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.daltato.map.model.SelectAreaEntity;

public class ItemSelecteAreaBindingImpl extends ItemSelecteAreaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the extra text is found by id, in slot 3. Slots 0 to 2 are views the layout marks
        // for binding, which is why extraText alone skips the setTag(null) calls below.
        sViewsWithIds.put(2131362696, 3);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ItemSelecteAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemSelecteAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * mPid starts with every bit set until the constructor calls this method, which sets it to 0x2
     * for a full rebind. setSelectArea uses 0x1, and executeBindings tests both bits with mask
     * 0x3.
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
        // Id 3 matches the id setSelectArea passes to notifyPropertyChanged. Any other id changes
        // nothing and returns false.
        if (3 == variableId) {
            setSelectArea((SelectAreaEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectArea(@Nullable SelectAreaEntity selectArea) {
        this.mSelectArea = selectArea;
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
        // Copying and then zeroing mPid under the lock lets a setSelectArea call that arrives
        // during this pass set a fresh bit and trigger another pass.
        synchronized(this) {
            dirtyFlags = mPid;
            mPid = 0;
        }
        String selectAreaAddress = null;
        String selectAreaTitle = null;
        SelectAreaEntity selectArea = mSelectArea;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null entity leaves both strings null, so both text views are given null.
                if (selectArea != null) {
                    // read selectArea.address
                    selectAreaAddress = selectArea.getAddress();
                    // read selectArea.title
                    selectAreaTitle = selectArea.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, selectAreaAddress);
            TextViewBindingAdapter.setText(this.titleText, selectAreaTitle);
        }
    }
    // dirty flag
    public  long mPid = 0xffffffffffffffffL;
}
