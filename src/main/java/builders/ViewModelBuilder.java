/*
 * Builder for AppViewModelComponent, taking the view model's SavedStateHandle through
 * setSavedStateHandle.
 */
package builders;

import androidx.lifecycle.SavedStateHandle;

import components.AppViewModelComponent;

public interface ViewModelBuilder {
    ViewModelBuilder setSavedStateHandle(SavedStateHandle savedStateHandle);

    AppViewModelComponent build();
}
