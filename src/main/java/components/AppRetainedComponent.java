/*
 * Hilt's activity-retained component. It gives Hilt's activity component manager the builder for
 * activity components and supplies the retained lifecycle through the lifecycle entry point.
 */
package components;

import builders.ActivityBuilder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import dagger.hilt.internal.GeneratedComponent;

/** The component that lives as long as an activity across configuration changes. */
public abstract class AppRetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    /**
     * Where activity components for this retained scope are built.
     */
    @Override
    public abstract ActivityBuilder activityComponentBuilder();

    public abstract RetainedLifecycle getRetainedLifecycle();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Subclasses must return an ActivityRetainedLifecycle from getRetainedLifecycle, or this
        // cast throws ClassCastException.
        return (ActivityRetainedLifecycle) getRetainedLifecycle();
    }
}
