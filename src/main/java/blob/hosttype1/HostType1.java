package blob.hosttype1;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.hosttypeother.UnknownFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 1, whose family this build does not hold.
 */
public final class HostType1 extends HostBase
{

  public HostType1()
  {
    super(new UnknownFamily(1));
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
