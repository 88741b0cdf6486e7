/*
 * Declares typed references to eleven views of the map screen and three bindable variables: a view
 * model, an area-list adapter and a click proxy. A subclass locates the views, reads the variables
 * and writes the results into the views.
 */
package com.daltato.family.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daltato.family.map.adapter.SelectAreaAdapter;
import com.daltato.family.map.view.MapActivity;
import com.daltato.family.map.view.SearchEditTextView;
import com.daltato.family.map.viewmodel.EMapViewModel;
import com.daltato.map.view.MapView;
import com.daltato.widget.recyclerview.xrecyclerview.XRecyclerView;

/**
 * DataBinder implementation is @link ActivityMapBindingImpl
 */
public abstract class ActivityMapBinding extends ViewDataBinding {
    /**
     * Each view argument is stored in the same-named final field, so the subclass must pass the
     * eleven views in this parameter order. localFieldCount tells ViewDataBinding how many
     * observable slots to reserve.
     */
    public ActivityMapBinding(Object bindingComponent, View root, int localFieldCount
         , SearchEditTextView searchView, FrameLayout mapContainer, AppCompatImageView locateButton, LinearLayout leftPanel, LinearLayout rightPanel, MapView mapView, RelativeLayout topBar, XRecyclerView areaList, TextView areaTitle, AppCompatImageView closeButton, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.searchView = searchView;
        this.mapContainer = mapContainer;
        this.locateButton = locateButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.mapView = mapView;
        this.topBar = topBar;
        this.areaList = areaList;
        this.areaTitle = areaTitle;
        this.closeButton = closeButton;
        this.divider = divider;
    }

    // variables
    @Bindable
    public EMapViewModel mViewModel;
    /**
     * Like the view model and click proxy, this field is meant to be changed through the subclass
     * setter, which also marks the binding dirty. Assigning the field directly would not schedule
     * a rebind.
     */
    @Bindable
    public SelectAreaAdapter mSelectAreaAdapter;
    @Bindable
    public MapActivity.ClickProxy mClickListener;
    // views
    @NonNull
    public final SearchEditTextView searchView;
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final AppCompatImageView locateButton;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final XRecyclerView areaList;
    @NonNull
    public final TextView areaTitle;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final View divider;
}
