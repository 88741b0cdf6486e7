/*
 * A full overlay that shows a loading layout and blocks touches while it is visible. The layout is
 * picked once, at construction, by three checks made in order, and the last one falls back to a
 * default. Visibility alone holds the loading state: start and stop switch between VISIBLE and
 * GONE.
 */
package com.daltato.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ve.h_2;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (h_2.a_6.e()) {
            View.inflate(context, R.layout.widget_loading_layout_gd_new, this);
        } else if (h_2.a_6.d()) {
            View.inflate(context, R.layout.widget_loading_layout_gd, this);
        } else if (h_2.a_6.f()) {
            View.inflate(context, R.layout.widget_loading_layout_saas, this);
        } else {
            View.inflate(context, R.layout.widget_loading_layout, this);
        }
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        return getVisibility() == VISIBLE;
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    /**
     * Consumes every touch, so views behind the overlay get none while it is visible.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Intercepting everything keeps taps away from the inflated child views as well.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
