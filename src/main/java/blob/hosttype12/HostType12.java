package blob.hosttype12;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.hosttypeother.UnknownFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 12, whose family this build does not hold.
 */
public final class HostType12 extends HostBase
{

  public HostType12()
  {
    super(new UnknownFamily(12));
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
