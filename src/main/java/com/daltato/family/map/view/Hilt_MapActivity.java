/*
 * Base for MapActivity that wires Hilt injection. An instance initializer registers a
 * context-available listener, so inject runs once the activity has its context. inject takes the
 * component from a lazily created ActivityComponentManager, casts it to MapActivityInjector and
 * injects this instance as a MapActivity. The default ViewModel factory is wrapped by Hilt's
 * activityFactory.
 */
package com.daltato.family.map.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.daltato.page.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodels.ViewModelFactories;

import injector.MapActivityInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MapActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile lets the double-checked read in getOrCreateComponentManager see a fully built
     * manager from another thread.
     */
    public volatile ActivityComponentManager componentManagerInstance;
    public final Object lock = new Object();
    /**
     * Guards inject so the injector runs once even if the listener fires again.
     */
    public boolean injected = false;

    {
        // An instance initializer runs in every constructor, so the listener is registered however
        // the activity is created.
        registerInjectionListener();
    }

    /**
     * Returns the component manager of this activity.
     */
    public GeneratedComponentManager<Object> componentManager() {
        return getOrCreateComponentManager();
    }

    public final void registerInjectionListener() {
        //初始化
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * 使用双重检查锁 创建 componentManagerInstance
     */
    public final ActivityComponentManager getOrCreateComponentManager() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManagerInstance == null) {
            synchronized (lock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }


    /**
     * 新建 componentManagerInstance
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }


    @Override
     public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    /**
     * 创建 ViewModel 工厂
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory is given the superclass default factory as well as this activity.
        return ViewModelFactories.activityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }


    /**
     * 注入 MapActivity ，使用 MapActivityInjector 实例
     */
    public void inject() {
        // The flag is set before injecting, so a call made again during injection does not run the
        // injector twice.
        if (!injected) {
            injected = true;
            ((MapActivityInjector) generatedComponent()).injectMapActivity((MapActivity) UnsafeCasts.unsafeCast(this));
        }
    }


}
