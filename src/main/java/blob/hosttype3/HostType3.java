package blob.hosttype3;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.mixer17.ViFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 3, the Vi family.
 */
public final class HostType3 extends HostBase
{

  public HostType3()
  {
    super(new ViFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
