/*
 * Lets a component inject the fields of MainApplication.
 */
package components;

import com.daltato.family.app.MainApplication;

public interface MainApplicationInjector {
    void injectMainApplication(MainApplication mainApplication);
}
