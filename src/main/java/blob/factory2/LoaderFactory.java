/*
 * Host setup that passes a new QscSeries to HostBase and supplies a ResourceLoader built around
 * the given launcher screen.
 */
package blob.factory2;

import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.loader.ResourceLoader;
import blob.series.QscSeries;

public final class LoaderFactory extends HostBase {
    public LoaderFactory() {
        super(new QscSeries());
    }

    @Override
    public final ProcessorFactory createProcessorFactory(LauncherScreen launcherScreen) {
        return new ResourceLoader(launcherScreen);
    }
}
