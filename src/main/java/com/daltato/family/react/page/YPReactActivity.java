/*
 * Bases React Native screens on an AppCompat activity that forwards its lifecycle, input, result
 * and permission callbacks to a ReactPageDelegate created with the instance. Lifecycle callbacks
 * run the platform's own handling first and then the delegate's. Back presses, key events and new
 * intents go the other way: the delegate is asked first, and the superclass runs only when the
 * delegate reports the event unhandled. The class also implements the React Native back-button and
 * permission contracts, so requests from the JavaScript side for default back behavior and runtime
 * permissions route through here.
 */
package com.daltato.family.react.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.DensityUtils;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import delegate.ReactPageDelegate;

public abstract class YPReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Built in a field initializer, so createDelegate and getPageName run during construction,
     * before any subclass field is assigned; overrides of either must not read subclass instance
     * state.
     */
    public final ReactPageDelegate reactDelegate = this.createDelegate();

    @Override
    public void attachBaseContext(Context baseContext) {
        // Wraps the base context before the activity uses it, so resources inflated later see the
        // adjusted density configuration.
        super.attachBaseContext(DensityUtils.INSTANCE.applyDensityConfig(baseContext));
    }

    public ReactPageDelegate createDelegate() {
        return new ReactPageDelegate(this, this.getPageName());
    }

    /**
     * Returns null by default; subclasses supply the page name handed to the delegate.
     */
    @Nullable
    public String getPageName() {
        return null;
    }

    /**
     * Calls the superclass directly, because calling this.onBackPressed would ask the delegate
     * again and could loop back here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactPageDelegate delegate = this.reactDelegate;
        delegate.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!this.reactDelegate.handleBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.reactDelegate.handleConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reactDelegate.handleCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.reactDelegate.handleDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits, so the superclass sees the key only when the delegate returns
        // false; the same holds for long press and key up.
        return this.reactDelegate.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return this.reactDelegate.handleKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.reactDelegate.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!this.reactDelegate.handleNewIntent(intent)) {
            super.onNewIntent(intent);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.reactDelegate.handlePause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.reactDelegate.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.reactDelegate.handleResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        this.reactDelegate.handleWindowFocusChanged(hasFocus);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Issues the platform request first and then gives the listener to the delegate; results
        // come back through onRequestPermissionsResult, which forwards them to the delegate.
        super.requestPermissions(permissions, requestCode);
        this.reactDelegate.requestPermissions(permissions, requestCode, listener);
    }
}
