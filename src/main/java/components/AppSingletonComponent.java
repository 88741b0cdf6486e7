package components;

import builders.RetainedBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/** The app's singleton component: the root of the graph that Hilt's managers reach through entry points. */
public abstract class AppSingletonComponent implements GeneratedComponent, MainApplicationInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    public abstract RetainedBuilder activityRetainedComponentBuilder();

    @Override
    public RetainedBuilder retainedComponentBuilder() {
        // Hilt's manager asks for the builder under this name; it forwards to the method above.
        return activityRetainedComponentBuilder();
    }
}
