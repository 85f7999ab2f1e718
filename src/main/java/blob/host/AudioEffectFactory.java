package blob.host;

import blob.device.DeviceFormat;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.processing.ProcessingFactory;

/**
 * Host that pairs the device format with the processing factory.
 */
public final class AudioEffectFactory extends HostBase {
    public AudioEffectFactory() {
        super(new DeviceFormat());
    }

    @Override
    public final ProcessorFactory createFactory(LauncherScreen screen) {
        return new ProcessingFactory(screen);
    }
}
