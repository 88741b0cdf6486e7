/*
 * Binds a layout of three material switches, three buttons and seven text views, under a root
 * NestedScrollView, into typed fields. It declares no variables and no observed fields. The
 * constructor that takes a root asks mapBindings to fill a 14-slot array using the id-to-slot
 * table, then hands the slots to the superclass in its parameter order. It keeps slot 0 as
 * mboundView0 and marks the binding dirty. A later executeBindings only clears the dirty flag, so
 * a rebind never changes any view.
 */
package com.daltato.family.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UcActivityCheckAppConfigBindingImpl extends UcActivityCheckAppConfigBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array, covering indexes 1 to 13; index 0 is
     * not in the table and is read as mboundView0.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(2131362038, 1);
        sViewsWithIds.put(2131362428, 2);
        sViewsWithIds.put(2131362478, 3);
        sViewsWithIds.put(2131362285, 4);
        sViewsWithIds.put(2131361969, 5);
        sViewsWithIds.put(2131361968, 6);
        sViewsWithIds.put(2131362735, 7);
        sViewsWithIds.put(2131362725, 8);
        sViewsWithIds.put(2131362744, 9);
        sViewsWithIds.put(2131362728, 10);
        sViewsWithIds.put(2131362729, 11);
        sViewsWithIds.put(2131362727, 12);
        sViewsWithIds.put(2131362737, 13);
    }
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView0;

    public UcActivityCheckAppConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 plus the 13 slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public UcActivityCheckAppConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order, so moving a slot assigns the wrong
        // view or throws ClassCastException. The 0 is the count of observed local fields, which is
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (android.widget.Button) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all a rebind does; no view is updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
