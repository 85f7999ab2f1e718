package blob.hosttype20;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.xair.XairFamily;

/**
 * Host of the X-Air family. No file gives the family's console type: type 20 is a choice.
 */
public final class HostType20 extends HostBase
{

  public HostType20()
  {
    super(new XairFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
