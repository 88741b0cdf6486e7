/*
 * Builds an activity's view-model factory. Hilt's entry point supplies the internal factory, which
 * creates the view models whose class names are in its key set and leaves all other classes to the
 * delegate factory.
 */
package viewmodels;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Set;

import builders.ViewModelBuilder;
import components.AppActivityComponent;
import dagger.hilt.EntryPoints;

/** View-model factories of injected activities: the graph makes the view models it knows. */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory activityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return EntryPoints.get(activity, AppActivityComponent.class).getInternalFactory().fromActivity(delegate);
    }

    public static final class InternalFactory {
        /**
         * Fully qualified names of the classes the builder can make, as EMapViewModelKey provides.
         */
        private final Set<String> keys;
        private final ViewModelBuilder builder;

        InternalFactory(Set<String> keys, ViewModelBuilder builder) {
            this.keys = keys;
            this.builder = builder;
        }

        ViewModelProvider.Factory fromActivity(ViewModelProvider.Factory delegate) {
            return new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                    // Classes the graph does not know go to the delegate unchanged.
                    if (!keys.contains(modelClass.getName())) {
                        return delegate.create(modelClass, extras);
                    }
                    // Gives the builder a SavedStateHandle made from the creation extras, builds
                    // the component, takes the provider stored under the class name and calls it
                    // for the instance.
                    return modelClass.cast(builder.setSavedStateHandle(SavedStateHandleSupport.createSavedStateHandle(extras))
                            .build().getViewModelMap().get(modelClass.getName()).get());
                }
            };
        }
    }
}
