/*
 * Host setup built on a ConsoleSeries model. createProcessorFactory pairs the given launcher
 * screen with the host base's layout to build a MixerPlatform.
 */
package blob.mixerui;

import blob.copypaste.ProcessorFactory;
import blob.app.LauncherScreen;
import blob.mixer3.MixerPlatform;
import blob.models.ConsoleSeries;
import blob.hostbase.HostBase;

public final class PlatformFactory extends HostBase
{


    public PlatformFactory()
    {
        super(new ConsoleSeries());
    }


    @Override
    public ProcessorFactory createProcessorFactory(LauncherScreen screen)
    {
        return new MixerPlatform(screen, getLayout());
    }
}
