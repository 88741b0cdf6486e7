package viewmodels;

import android.app.Application;

import java.util.Set;

import builders.ViewModelBuilder;

public final class InternalFactoryCreator {
    private InternalFactoryCreator() {
    }

    /**
     * keys are the class names the graph builds; other classes go to the activity's delegate.
     */
    public static ViewModelFactories.InternalFactory create(Application application, Set<String> keys, ViewModelBuilder builder) {
        // the view models the graph makes need no application of their own
        return new ViewModelFactories.InternalFactory(keys, builder);
    }
}
