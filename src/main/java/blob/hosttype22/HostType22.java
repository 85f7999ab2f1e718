package blob.hosttype22;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.midashd.HdFamily;
import blob.services.ScreenServices;

/**
 * Host of the HD family; its screens use the default processor factory.
 */
public final class HostType22 extends HostBase
{

  public HostType22()
  {
    super(new HdFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
