/*
 * Builds the dependency graph as nested components. Builder creates the application-level
 * MainComponentImpl, which hands out ActivityRetainedImpl instances; these hand out one
 * ActivityCImpl per activity, and ActivityCImpl supplies a view-model factory whose ViewModelCImpl
 * constructs EMapViewModel. Each child keeps references to its parents, so objects are resolved up
 * the chain rather than copied. Every builder must receive its required input before build, or the
 * Preconditions check fails. Only the retained lifecycle is cached, once per retained component;
 * helpers, error binders and view models are created anew on each request.
 */
package com.daltato.family.app;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import builders.ActivityBuilder;
import builders.RetainedBuilder;
import builders.ViewModelBuilder;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.daltato.family.map.view.MapActivity;
import com.daltato.family.map.viewmodel.EMapViewModel;
import com.daltato.scafold.combination_ui.CombinationUIBinderImpl;
import com.daltato.scafold.error.IErrorBinderImpl;
import com.daltato.scafold.loading.ILoadBinderImpl;

import components.AppActivityComponent;
import components.AppRetainedComponent;
import components.AppSingletonComponent;
import components.AppViewModelComponent;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import errordeps.ErrorBinderDependency;

import errorinject.ErrorBinderFactory;
import errorinject.ErrorBinderInjector;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import mapdata.MapRepository;

import mapdeps.HelperDependency;

import mapinject.MapActivityHelper;
import mapinject.MapActivityHelperFactory;
import mapinject.MapActivityHelperInjector;

import mapview.MapActivityInjector;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

import viewmodelkeys.EMapViewModelKey;

import viewmodels.InternalFactoryCreator;
import viewmodels.ViewModelFactories;

public final class DaggerMainComponent {

    /**
     * Callers must set an ApplicationContextModule on the returned builder before calling build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the activity for one ActivityCImpl and shares the parent components it was created
     * with.
     */
    public static final class ActivityCBuilder implements ActivityBuilder {
        public Activity activity;
        public final ActivityRetainedImpl activityRetainedImpl;
        public final MainComponentImpl mainComponent;

        public ActivityCBuilder(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl) {
            this.mainComponent = mainComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public ActivityCBuilder setActivity(Activity activity) {
            // A null activity is rejected at once with a NullPointerException instead of failing
            // later in build.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // Throws IllegalStateException naming Activity if setActivity was never called.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.mainComponent, this.activityRetainedImpl, this.activity);
        }
    }

    public static final class ActivityCImpl extends AppActivityComponent {
        public final ActivityRetainedImpl activityRetainedImpl;
        public final ActivityCImpl self;
        public final MainComponentImpl mainComponent;

        /**
         * The activity is needed to build this component but is not stored in it.
         */
        public ActivityCImpl(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl, Activity activity) {
            this.self = this;
            this.mainComponent = mainComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public ViewModelFactories.InternalFactory getInternalFactory() {
            // Passes three things: the application from the root module, the allowed view-model
            // keys, and a fresh ViewModelCBuilder bound to the same parents. View models requested
            // through this factory can therefore be built by ViewModelCImpl under this retained
            // component.
            return InternalFactoryCreator.create(ApplicationContextModule_ProvideApplicationFactory.provideApplication(MainComponentImpl.getApplicationContextModule(this.mainComponent)), getViewModelKeys(), new ViewModelCBuilder(this.mainComponent, this.activityRetainedImpl));
        }

        @Override
        public void injectMapActivity(MapActivity mapActivity) {
            injectMap(mapActivity);
        }

        /**
         * Nothing is cached here: every call creates and injects a new helper, so each injected
         * activity receives its own helper.
         */
        public final MapActivityHelper getEventInstance() {
            return injectInto(MapActivityHelperFactory.create());
        }

        public final MapActivityHelper injectInto(MapActivityHelper helper) {
            // Each helper gets its own new HelperDependency.
            MapActivityHelperInjector.inject(helper, new HelperDependency());
            return helper;
        }

        public final MapActivity injectMap(MapActivity mapActivity) {
            // The helper is fully injected before it is handed to the activity.
            MapActivityInjector.inject(mapActivity, getEventInstance());
            return mapActivity;
        }

        public Set<String> getViewModelKeys() {
            // Holds a single key, from EMapViewModelKey; ViewModelCImpl likewise maps a single
            // view model.
            return ImmutableSet.of(EMapViewModelKey.provide());
        }
    }

    /**
     * Needs no inputs, and each build creates a new retained component with its own cached
     * lifecycle.
     */
    public static final class ActivityRetainedCBuilder implements RetainedBuilder {
        public final MainComponentImpl mainComponent;

        public ActivityRetainedCBuilder(MainComponentImpl mainComponentImpl) {
            this.mainComponent = mainComponentImpl;
        }

        @Override
        public AppRetainedComponent build() {
            return new ActivityRetainedImpl(this.mainComponent);
        }
    }

    public static final class ActivityRetainedImpl extends AppRetainedComponent {
        public Provider provider;
        public final ActivityRetainedImpl self;
        public final MainComponentImpl mainComponent;

        public ActivityRetainedImpl(MainComponentImpl mainComponentImpl) {
            this.self = this;
            this.mainComponent = mainComponentImpl;
            // initialize runs in the constructor, so provider is already set when
            // getRetainedLifecycle is first called.
            initialize();
        }

        @Override
        public ActivityBuilder activityComponentBuilder() {
            return new ActivityCBuilder(this.mainComponent, this.self);
        }

        @Override
        public RetainedLifecycle getRetainedLifecycle() {
            // DoubleCheck makes the first call create the lifecycle, and later calls on this
            // component return that same object; another ActivityRetainedImpl holds its own.
            return (RetainedLifecycle) this.provider.get();
        }

        /**
         * This static accessor is how the view-model provider reaches this component's binder
         * factory.
         */
        public static CombinationUIBinderImpl getCombinationUIBinder(ActivityRetainedImpl activityRetainedImpl) {
            return activityRetainedImpl.createCombinationUI();
        }

        public final CombinationUIBinderImpl createCombinationUI() {
            // Each call creates a new loader binder and a newly injected error binder; nothing
            // here is cached.
            return new CombinationUIBinderImpl(new ILoadBinderImpl(), createErrorBinder());
        }

        public final IErrorBinderImpl createErrorBinder() {
            return injectErrorBinder(ErrorBinderFactory.create());
        }

        public final IErrorBinderImpl injectErrorBinder(IErrorBinderImpl iErrorBinderImpl) {
            // Each error binder is injected with its own new ErrorBinderDependency.
            ErrorBinderInjector.inject(iErrorBinderImpl, new ErrorBinderDependency());
            return iErrorBinderImpl;
        }

        public final void initialize() {
            // Id 0 selects the retained-lifecycle branch in ProviderFactory.get.
            this.provider = DoubleCheck.provider(new ProviderFactory(this.mainComponent, this.self, 0));
        }

        /**
         * Dispatches on id to the binding it supplies; in initialize it is wrapped by DoubleCheck.
         */
        public static final class ProviderFactory<T> implements Provider<T> {
            public final MainComponentImpl mainComponent;
            public final ActivityRetainedImpl activityImpl;
            public final int id;

            public ProviderFactory(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl, int i) {
                this.mainComponent = mainComponentImpl;
                this.activityImpl = activityRetainedImpl;
                this.id = i;
            }

            @Override
            public T get() {
                if (this.id == 0) {
                    return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                // Any id other than 0 has no binding and fails with an AssertionError carrying
                // that id.
                throw new AssertionError(this.id);
            }
        }
    }

    /**
     * This is the root entry point, and applicationContextModule is its only required input.
     */
    public static final class Builder {
        public ApplicationContextModule applicationContextModule;

        public Builder() {
        }

        public Builder setApplicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public AppSingletonComponent build() {
            // Throws IllegalStateException naming ApplicationContextModule if the setter was
            // skipped.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            return new MainComponentImpl(this.applicationContextModule);
        }
    }

    public static final class MainComponentImpl extends AppSingletonComponent {
        public final ApplicationContextModule applicationContextModule;
        public final MainComponentImpl self;

        public MainComponentImpl(ApplicationContextModule applicationContextModule) {
            // self is what the child builders receive as their shared root component.
            this.self = this;
            this.applicationContextModule = applicationContextModule;
        }

        public static ApplicationContextModule getApplicationContextModule(MainComponentImpl mainComponentImpl) {
            return mainComponentImpl.applicationContextModule;
        }

        @Override
        public void injectMainApplication(MainApplication mainApplication) {
        }

        @Override
        public RetainedBuilder activityRetainedComponentBuilder() {
            // Each call yields a new builder and therefore, once built, a separate retained
            // component.
            return new ActivityRetainedCBuilder(this.self);
        }
    }

    /**
     * Collects the SavedStateHandle for one ViewModelCImpl; build fails with IllegalStateException
     * if it was never set.
     */
    public static final class ViewModelCBuilder implements ViewModelBuilder {
        public final ActivityRetainedImpl activityRetainedImpl;
        public final MainComponentImpl mainComponent;
        public SavedStateHandle savedStateHandle;

        public ViewModelCBuilder(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl) {
            this.mainComponent = mainComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public ViewModelCBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public AppViewModelComponent build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            return new ViewModelCImpl(this.mainComponent, this.activityRetainedImpl, this.savedStateHandle);
        }
    }

    public static final class ViewModelCImpl extends AppViewModelComponent {
        public final ViewModelCImpl self;
        public final MainComponentImpl mainComponent;
        public Provider<EMapViewModel> eMapViewModelProvider;
        public final ActivityRetainedImpl activityRetainedImpl;

        public ViewModelCImpl(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl, SavedStateHandle savedStateHandle) {
            this.self = this;
            this.mainComponent = mainComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
            initialize(savedStateHandle);
        }

        @Override
        public Map<String, Provider<ViewModel>> getViewModelMap() {
            // The raw Provider cast fits the typed provider into the map's Provider<ViewModel>
            // value type; the key is the view model's fully qualified class name.
            return ImmutableMap.<String, Provider<ViewModel>>of("com.daltato.family.map.viewmodel.EMapViewModel", (Provider) this.eMapViewModelProvider);
        }

        public final void initialize(SavedStateHandle savedStateHandle) {
            // This provider is not wrapped in DoubleCheck, so each get constructs a new
            // EMapViewModel; the SavedStateHandle is not passed on.
            this.eMapViewModelProvider = new ViewModelProviderFactory(this.mainComponent, this.activityRetainedImpl, this.self, 0);
        }

        public static final class ViewModelProviderFactory<T> implements Provider<T> {
            public final ViewModelCImpl viewModelImpl;
            public final MainComponentImpl mainComponent;
            public final ActivityRetainedImpl activityImpl;
            public final int id;

            public ViewModelProviderFactory(MainComponentImpl mainComponentImpl, ActivityRetainedImpl activityRetainedImpl, ViewModelCImpl viewModelCImpl, int i) {
                this.mainComponent = mainComponentImpl;
                this.activityImpl = activityRetainedImpl;
                this.viewModelImpl = viewModelCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                if (this.id == 0) {
                    // Each view model gets a new MapRepository and a new CombinationUIBinderImpl
                    // from the retained component it belongs to.
                    return (T) new EMapViewModel(new MapRepository(), ActivityRetainedImpl.getCombinationUIBinder(this.activityImpl));
                }
                // Only id 0 is wired, and any other id throws.
                throw new AssertionError(this.id);
            }
        }
    }
}
