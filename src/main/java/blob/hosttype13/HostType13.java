package blob.hosttype13;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.hosttypeother.UnknownFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 13, whose family this build does not hold.
 */
public final class HostType13 extends HostBase
{

  public HostType13()
  {
    super(new UnknownFamily(13));
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
