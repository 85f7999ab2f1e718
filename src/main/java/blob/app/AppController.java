/*
 * Declares what an app controller exposes, namely its version as a NamedInterval, its file dialogs
 * and four lifecycle calls; getOverlay returns null unless an implementer overrides it.
 */
package blob.app;

import blob.bundleimport.DefaultFileDialogs;
import blob.settings5.RouteSettings;
import blob.service.NamedInterval;

public interface AppController {
    NamedInterval getVersion();

    DefaultFileDialogs getMenu();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    default RouteSettings getOverlay() throws java.io.IOException {
        return null;
    }
}
