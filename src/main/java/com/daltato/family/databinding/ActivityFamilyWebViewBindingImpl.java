/*
 * Builds the web-view screen binding from an inflated root. mapBindings fills a seven-slot array,
 * with slot 0 from the root and slots 1 to 6 from the view ids in sViewsWithIds, and the
 * constructor hands those views to the abstract parent. The layout has no variables and no
 * observed fields, so the dirty flag only records that one pass of executeBindings is owed.
 */
package com.daltato.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.daltato.widget.R;

public class ActivityFamilyWebViewBindingImpl extends ActivityFamilyWebViewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. The slot numbers, not the
        // order of the parent constructor's parameters, decide which cast receives which view; for
        // example R.id.tvTitle lands in slot 3, which becomes titleText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362612, 1);
        sViewsWithIds.put(2131362494, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(2131362711, 4);
        sViewsWithIds.put(2131362432, 5);
        sViewsWithIds.put(2131362835, 6);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityFamilyWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityFamilyWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing here is observed, and the indices used below
        // must stay in step with sViewsWithIds.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[2]
            , (View) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (BridgeWebView) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The dirty flag starts with every bit set, and this call in the constructor replaces it with
     * 0x1. executeBindings only clears it, so hasPendingBindings turns false after the first pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Accepts any variable id and returns true without storing anything, since this binding
     * declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has no view to update, so a pass only zeroes the flag under the lock.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
