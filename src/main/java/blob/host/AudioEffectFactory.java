/*
 * Sets up the base host with a SonicviewFormat and supplies a new ProcessingFactory for each
 * launcher screen it is asked for.
 */
package blob.host;

import blob.sonicview.SonicviewFormat;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.processing.ProcessingFactory;

public final class AudioEffectFactory extends HostBase {
    public AudioEffectFactory() {
        super(new SonicviewFormat());
    }

    @Override
    public final ProcessorFactory createProcessorFactory(LauncherScreen screen) {
        return new ProcessingFactory(screen);
    }
}
