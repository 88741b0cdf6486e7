package components;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedComponent;
import injector.MapActivityInjector;
import viewmodels.ViewModelFactories;

/** An activity's component: injects the activity and makes its view models. */
public abstract class AppActivityComponent implements ActivityComponent, GeneratedComponent, MapActivityInjector {
    /**
     * The factory the activity's view models are made through.
     */
    public abstract ViewModelFactories.InternalFactory getInternalFactory();
}
