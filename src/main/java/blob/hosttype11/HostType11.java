package blob.hosttype11;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.profiles.DLiveDeviceProfile;
import blob.services.ScreenServices;

/**
 * Host of the dLive family; its screens use the default processor factory.
 */
public final class HostType11 extends HostBase
{

  public HostType11()
  {
    super(new DLiveDeviceProfile());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
