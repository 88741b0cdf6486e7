/*
 * Connects the map screen's layout to its view model, area adapter and click proxy. Setters and
 * LiveData callbacks set bits in mPid and request a rebind. executeBindings then takes and clears
 * those bits in one synchronized step and refreshes only the views whose inputs changed: the area
 * title from the view model's keyword LiveData, the area list from its POI results, the list
 * adapter, and the click callbacks. Clicks on three views go through ClickCallBackDelegate
 * instances, whose ids choose which ClickProxy method _internalCallbackOnClick calls.
 */
package com.daltato.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.daltato.family.map.adapter.SelectAreaAdapter;
import com.daltato.family.map.view.MapActivity;
import com.daltato.family.map.view.SearchEditTextView;
import com.daltato.family.map.viewmodel.EMapViewModel;
import com.daltato.map.model.SelectAreaEntity;
import com.daltato.map.view.MapView;
import com.daltato.widget.bindingadapter.ClickCallBack;
import com.daltato.widget.bindingadapter.ViewBindingAdapterKt;
import com.daltato.widget.recyclerview.bindingadapter.XRecyclerViewBindingAdapterKt;
import com.daltato.widget.recyclerview.xrecyclerview.XRecyclerView;

import java.util.List;

import callback.ClickCallBackDelegate;

public class ActivityMapBindingImpl extends ActivityMapBinding implements ClickCallBackDelegate.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 14 are views found by id. Slots 0 to 5 come from views the layout marks for
        // binding, so the fifteen-slot array given to mapBindings covers both ranges.
        sViewsWithIds.put(2131362269, 6);
        sViewsWithIds.put(2131362700, 7);
        sViewsWithIds.put(2131362061, 8);
        sViewsWithIds.put(2131362490, 9);
        sViewsWithIds.put(2131362293, 10);
        sViewsWithIds.put(2131362202, 11);
        sViewsWithIds.put(2131362756, 12);
        sViewsWithIds.put(2131362146, 13);
        sViewsWithIds.put(2131362265, 14);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout areaLayout;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final TextView confirmButton;
    // listeners
    @Nullable
    public final ClickCallBack backClick;
    @Nullable
    public final ClickCallBack confirmClick;
    @Nullable
    public final ClickCallBack areaLayoutClick;
    // runtime dirty
    public long mPid = -1;

    public ActivityMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the two LiveData slots used below: slot 0 for the
        // title and slot 1 for the areas.
        super(bindingComponent, root, 2
            , (SearchEditTextView) bindings[8]
            , (FrameLayout) bindings[13]
            , (AppCompatImageView) bindings[11]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[6]
            , (MapView) bindings[10]
            , (RelativeLayout) bindings[9]
            , (XRecyclerView) bindings[4]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[7]
            , (View) bindings[12]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.areaLayout = (LinearLayout) bindings[1];
        this.areaLayout.setTag(null);
        this.backButton = (AppCompatImageView) bindings[3];
        this.backButton.setTag(null);
        this.confirmButton = (TextView) bindings[5];
        this.confirmButton.setTag(null);
        // areaList and areaTitle are parent fields, so their tags are cleared only after the super
        // call has stored them.
        this.areaList.setTag(null);
        this.areaTitle.setTag(null);
        setRootTag(root);
        // listeners
        this.backClick = new ClickCallBackDelegate(this, 2);
        this.confirmClick = new ClickCallBackDelegate(this, 3);
        this.areaLayoutClick = new ClickCallBackDelegate(this, 1);
        invalidateAll();
    }

    /**
     * The mPid bits mean: 0x1 the title LiveData changed, 0x2 the areas LiveData changed, 0x4 the
     * view model was set, 0x8 the adapter was set, 0x10 the click listener was set, and 0x20 a
     * full rebind. mPid starts at -1, with every bit set, until the constructor calls this method.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough for a full pass, because every mask tested in
                // executeBindings (0x27, 0x25, 0x26, 0x28 and 0x20) includes it.
                mPid = 0x20L;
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
        // Ids 6, 1 and 2 match the ids that setViewModel, setSelectAreaAdapter and
        // setClickListener pass to notifyPropertyChanged. Any other id changes nothing and returns
        // false.
        if (6 == variableId) {
            setViewModel((EMapViewModel) variable);
        }
        else if (1 == variableId) {
            setSelectAreaAdapter((SelectAreaAdapter) variable);
        }
        else if (2 == variableId) {
            setClickListener((MapActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8, which only the adapter mask 0x28 tests, so a new adapter is reapplied without
     * re-reading the view model.
     */
    public void setSelectAreaAdapter(@Nullable SelectAreaAdapter selectAreaAdapter) {
        this.mSelectAreaAdapter = selectAreaAdapter;
        synchronized(this) {
            mPid |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10, which no mask in executeBindings tests. Nothing needs rebinding because
     * _internalCallbackOnClick reads mClickListener at click time.
     */
    public void setClickListener(@Nullable MapActivity.ClickProxy clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mPid |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4, which falls inside both the title mask 0x25 and the areas mask 0x26, so a new
     * view model causes both LiveData sources to be read and registered again.
     */
    public void setViewModel(@Nullable EMapViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mPid |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a LiveData registered through updateLiveDataRegistration changes. localFieldId
        // is the slot it was registered in, and that slot decides the cast.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((MediatorLiveData<String>) object, fieldId);
            case 1 :
                return onChangeAreas((MutableLiveData<List<SelectAreaEntity>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) sets bit 0x1 and returns true, which asks for a
     * rebind. Any other fieldId is ignored.
     */
    public final boolean onChangeTitle(MediatorLiveData<String> title, int fieldId) {
        // field id 0 means "all properties"
        if (fieldId == 0) {
            synchronized(this) {
                    mPid |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same rule as onChangeTitle but sets bit 0x2, which lies only in masks 0x27 and
     * 0x26, so the title branch is skipped.
     */
    public final boolean onChangeAreas(MutableLiveData<List<SelectAreaEntity>> areas, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mPid |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing mPid under the lock means a change that arrives during this pass
        // sets fresh bits and causes a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mPid;
            mPid = 0;
        }
        String viewModelTitleGetValue = null;
        LiveData<List<SelectAreaEntity>> viewModelAreas = null;
        EMapViewModel viewModel = mViewModel;
        List<SelectAreaEntity> viewModelAreasGetValue = null;
        SelectAreaAdapter selectAreaAdapter = mSelectAreaAdapter;
        LiveData<String> viewModelTitle = null;
        boolean viewModelTitleGetValueIsNull = false;

        // Example: after a title change alone, dirtyFlags is 0x1. 0x1 & 0x25 is nonzero, so the
        // title is read again, while 0x1 & 0x26 is zero, so the area list is left untouched.
        if ((dirtyFlags & 0x27L) != 0) {
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getKeyword();
                        }
                        // Registering slot 0 on every title pass ties observation to the current
                        // view model's keyword LiveData, so its later changes arrive as
                        // onFieldChange with localFieldId 0.
                        updateLiveDataRegistration(0, viewModelTitle);


                        if (viewModelTitle != null) {
                            // read viewModel.title.getValue()
                            viewModelTitleGetValue = viewModelTitle.getValue();
                        }


                        // read viewModel.title.getValue() == null
                        viewModelTitleGetValueIsNull = viewModelTitleGetValue == null;
                    if((dirtyFlags & 0x25L) != 0) {
                        if(viewModelTitleGetValueIsNull) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }
                if ((dirtyFlags & 0x26L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.areas
                            viewModelAreas = viewModel.getPoiResults();
                        }
                        // Slot 1 is registered the same way, with the POI results LiveData.
                        updateLiveDataRegistration(1, viewModelAreas);


                        if (viewModelAreas != null) {
                            // read viewModel.areas.getValue()
                            viewModelAreasGetValue = viewModelAreas.getValue();
                        }
                }
        }
        String viewModelTitleGetValueAreaViewModelTitle = null;
        // A null title value, whether it comes from a null view model, a null LiveData or an unset
        // value, falls back to the fixed default string.
        if ((dirtyFlags & 0x25L) != 0) {

                // read viewModel.title.getValue() == null ? "选择服务区域" : viewModel.title.getValue()
                viewModelTitleGetValueAreaViewModelTitle = viewModelTitleGetValueIsNull ? "\u9009\u62e9\u670d\u52a1\u533a\u57df" : viewModelTitleGetValue;
        }
        // Click callbacks are attached only on a full pass, since the three delegates are final
        // and never change.
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingAdapterKt.doClick(this.areaLayout, areaLayoutClick);
            ViewBindingAdapterKt.doClick(this.backButton, backClick);
            ViewBindingAdapterKt.doClick(this.confirmButton, confirmClick);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The adapter is passed again only when bit 0x8 or 0x20 is set. The remaining
            // arguments are null apart from a fixed resource id.
            XRecyclerViewBindingAdapterKt.setAdapter(this.areaList, selectAreaAdapter, null, null, null, null, 2131558499, null, null);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // The list value may be null here when the view model, its LiveData or its value is
            // null, and it is passed on unchanged.
            XRecyclerViewBindingAdapterKt.setNewData(this.areaList, viewModelAreasGetValue, null, null);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.areaTitle, viewModelTitleGetValueAreaViewModelTitle);
        }
    }

    /**
     * Each case reads mClickListener once into a local before checking it. A listener cleared
     * between the check and the call therefore cannot cause a NullPointerException, and a null
     * listener makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Handles all ClickCallBacks of this binding.
        final int callbackId = sourceId;
        switch(callbackId) {
            case 1: {
                // Set is null or not.
                MapActivity.ClickProxy clickProxy = mClickListener;
                boolean clickListenerJavaLangObjectNull = (clickProxy) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickProxy.selectCity();
                }
                break;
            }
            case 2: {
                // Set is null or not.
                MapActivity.ClickProxy clickProxy = mClickListener;
                boolean clickListenerJavaLangObjectNull = (clickProxy) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickProxy.relocate();
                }
                break;
            }
            case 3: {
                // Set is null or not.
                MapActivity.ClickProxy clickProxy = mClickListener;
                boolean clickListenerJavaLangObjectNull = (clickProxy) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickProxy.openLocationSettings();
                }
                break;
            }
        }
    }
}
