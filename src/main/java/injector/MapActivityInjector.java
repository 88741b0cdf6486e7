/*
 * One method through which a MapActivity receives its injected dependencies.
 */
package injector;

import com.daltato.family.map.view.MapActivity;

public interface MapActivityInjector {
    void injectMapActivity(MapActivity mapActivity);
}
