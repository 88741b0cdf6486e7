/*
 * Hilt activity component builder for the app's graph: the inherited activity() forwards to
 * setActivity, and build() yields AppActivityComponent.
 */
package builders;

import android.app.Activity;

import components.AppActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public interface ActivityBuilder extends ActivityComponentBuilder {
    ActivityBuilder setActivity(Activity activity);

    @Override
    AppActivityComponent build();

    @Override
    default ActivityBuilder activity(Activity activity) {
        return setActivity(activity);
    }
}
