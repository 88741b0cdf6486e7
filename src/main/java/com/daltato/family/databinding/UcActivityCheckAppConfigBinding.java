/*
 * Abstract view binding for the environment-switch screen: one field per view with an id in
 * uc_activity_check_app_config. inflate() makes the concrete UcActivityCheckAppConfigBindingImpl
 * that fills the fields, and callers such as CheckAppConfigActivity read the views through them.
 */
package com.daltato.family.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.daltato.family.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Base binding of the environment-switch screen (uc_activity_check_app_config).
 */
public abstract class UcActivityCheckAppConfigBinding extends ViewDataBinding {
    /**
     * switchCodePush and switchMetro pick the bundle source, and switchTestEnv shows the
     * test-environment flag in CheckAppConfigActivity.
     */
    @NonNull
    public final SwitchMaterial switchCodePush;
    @NonNull
    public final SwitchMaterial switchMetro;
    /**
     * btnEnv0, btnEnv1 and btnEnv2 each switch to one of the three backend environments.
     */
    @NonNull
    public final Button btnEnv0;
    @NonNull
    public final SwitchMaterial switchTestEnv;
    @NonNull
    public final Button btnEnv1;
    @NonNull
    public final Button btnEnv2;
    @NonNull
    public final TextView tvBundleTitle;
    @NonNull
    public final TextView tvTestEnv;
    @NonNull
    public final TextView tvEnvTitle;
    @NonNull
    public final TextView tvCodePush;
    /**
     * tvCurrentEnv and tvCurrentBundle are the views that CheckAppConfigActivity rewrites with the
     * live values.
     */
    @NonNull
    public final TextView tvCurrentEnv;
    @NonNull
    public final TextView tvMetro;
    @NonNull
    public final TextView tvCurrentBundle;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The views arrive in the subclass's
     * order, and each goes into the field of the same name.
     */
    protected UcActivityCheckAppConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwitchMaterial switchCodePush, SwitchMaterial switchMetro, Button btnEnv0, SwitchMaterial switchTestEnv,
            Button btnEnv1, Button btnEnv2, TextView tvBundleTitle, TextView tvTestEnv, TextView tvEnvTitle,
            TextView tvCodePush, TextView tvCurrentEnv, TextView tvMetro, TextView tvCurrentBundle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchCodePush = switchCodePush;
        this.switchMetro = switchMetro;
        this.btnEnv0 = btnEnv0;
        this.switchTestEnv = switchTestEnv;
        this.btnEnv1 = btnEnv1;
        this.btnEnv2 = btnEnv2;
        this.tvBundleTitle = tvBundleTitle;
        this.tvTestEnv = tvTestEnv;
        this.tvEnvTitle = tvEnvTitle;
        this.tvCodePush = tvCodePush;
        this.tvCurrentEnv = tvCurrentEnv;
        this.tvMetro = tvMetro;
        this.tvCurrentBundle = tvCurrentBundle;
    }

    @NonNull
    public static UcActivityCheckAppConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        // attachToRoot is false, so a non-null root only supplies layout parameters and the caller
        // attaches the view; the binding component is null.
        View view = inflater.inflate(R.layout.uc_activity_check_app_config, root, false);
        return new UcActivityCheckAppConfigBindingImpl(null, view);
    }
}
