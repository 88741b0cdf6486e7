package components;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/** A view model's component: the view models it can make, by class name. */
public abstract class AppViewModelComponent {
    /**
     * Keyed by view model class name.
     */
    public abstract Map<String, Provider<ViewModel>> getViewModelMap();
}
