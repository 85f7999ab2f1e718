package blob.core;

import blob.mix.MixService;
import blob.mix.ServiceConfig;
import blob.settings5.ProjectSettings;

/**
 * Builds the app's service from the configured dependencies, with defaults for the ones not set.
 */
public class AppBuilder extends ServiceConfig {

    public final MixService build() {
        device = new ProjectSettings();
        initDefaults();
        return new MixService(device, msgQueue, storage);
    }
}
