package builders;

import components.AppRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public interface RetainedBuilder extends ActivityRetainedComponentBuilder {
    @Override
    AppRetainedComponent build();

    /** The graph takes no saved state into the retained component. */
    @Override
    default RetainedBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // Returns itself so the builder chain continues; the holder is dropped.
        return this;
    }
}
