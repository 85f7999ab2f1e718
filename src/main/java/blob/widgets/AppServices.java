package blob.widgets;

import blob.backend.Backend;
import blob.context.Context;
import blob.license.LicenseContext;
import blob.stage.ScreenManager;

/**
 * The shared parts of the app that a channel popup reads: the service's backend and the licence.
 */
public final class AppServices {
    public final Backend master;
    public final LicenseContext license;

    public AppServices(ScreenManager screens) {
        Context context = new Context(screens);
        master = Backend.of(context.mixService);
        license = (LicenseContext) screens.engine.getContext();
    }
}
