package blob.hosttype14;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.hosttypeother.UnknownFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 14, whose family this build does not hold.
 */
public final class HostType14 extends HostBase
{

  public HostType14()
  {
    super(new UnknownFamily(14));
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
