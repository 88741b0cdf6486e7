/*
 * Supplies EMapViewModel's full class name, the form of key the view-model factory checks.
 */
package viewmodelkeys;

import com.daltato.family.map.viewmodel.EMapViewModel;

public final class EMapViewModelKey {
    private EMapViewModelKey() {
    }

    public static String provide() {
        return EMapViewModel.class.getName();
    }
}
