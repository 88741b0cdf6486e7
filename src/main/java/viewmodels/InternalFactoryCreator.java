package viewmodels;

import android.app.Application;

import java.util.Set;

import builders.ViewModelBuilder;

public final class InternalFactoryCreator {
    private InternalFactoryCreator() {
    }

    public static ViewModelFactories.InternalFactory create(Application application, Set<String> keys, ViewModelBuilder builder) {
        return new ViewModelFactories.InternalFactory(application, keys, builder);
    }
}
