package blob.hosttype11;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.hosttypeother.UnknownFamily;
import blob.services.ScreenServices;

/**
 * Host of console type 11, whose family this build does not hold.
 */
public final class HostType11 extends HostBase
{

  public HostType11()
  {
    super(new UnknownFamily(11));
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
