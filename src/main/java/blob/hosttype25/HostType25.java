package blob.hosttype25;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.cl.ClDescriptor;

/**
 * Host of the CL family; its screens use the default processor factory.
 */
public final class HostType25 extends HostBase
{

  public HostType25()
  {
    super(new ClDescriptor());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
