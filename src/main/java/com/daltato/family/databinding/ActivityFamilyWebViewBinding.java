/*
 * Holds typed references to six views of one inflated layout: a progress bar, a title bar, a
 * divider, a back button, a title text and a BridgeWebView. Callers reach those views through the
 * fields without looking them up by id.
 */
package com.daltato.family.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public abstract class ActivityFamilyWebViewBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final BridgeWebView webView;

    /**
     * The first three arguments go straight to ViewDataBinding and each view is stored in its
     * same-named final field, so a subclass must pass views of the declared types in exactly this
     * order.
     */
    public ActivityFamilyWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, RelativeLayout titleBar, View divider, ImageView backButton, TextView titleText, BridgeWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.divider = divider;
        this.backButton = backButton;
        this.titleText = titleText;
        this.webView = webView;
    }
}
