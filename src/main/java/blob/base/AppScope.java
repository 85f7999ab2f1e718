package blob.base;

import blob.copypaste.ProcessorFactory;
import blob.license.LicenseContext;
import blob.stage.ScreenManager;

/**
 * Finds, from a screen manager, the services of the running app that views build their parts with.
 */
public final class AppScope {
    public final Services services;

    public AppScope(ScreenManager screens) {
        this.services = new Services((LicenseContext) screens.engine.getContext());
    }

    /**
     * The app's factory of processor panels.
     */
    public static final class Services {
        public final ProcessorFactory processorFactory;

        Services(LicenseContext context) {
            this.processorFactory = context.processors;
        }
    }
}
