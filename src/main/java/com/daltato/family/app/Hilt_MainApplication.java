/*
 * Application base class that builds the root component on demand and injects the application into
 * it once, before super.onCreate runs.
 */
package com.daltato.family.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import components.MainApplicationInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * The supplier builds a MainComponentImpl around this application; the manager calls it when
     * generatedComponent is first needed.
     */
    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerMainComponent.builder().setApplicationContextModule(new ApplicationContextModule(Hilt_MainApplication.this)).build();
        }
    });
    public boolean injected = false;

    public void inject() {
        // The flag turns repeated inject calls into no-ops, so the application is injected at most
        // once.
        if (!this.injected) {
            this.injected = true;
            ((MainApplicationInjector) generatedComponent()).injectMainApplication((MainApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentHolder();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection comes before super.onCreate, so injected members are ready before any onCreate
        // logic that uses them.
        inject();
        super.onCreate();
    }

    public final ApplicationComponentManager getComponentHolder() {
        return this.componentHolder;
    }
}
