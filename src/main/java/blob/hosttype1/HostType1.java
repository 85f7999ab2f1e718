package blob.hosttype1;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.xm32.Xm32Family;

/**
 * Host of the X32 and M32 family. No file gives the family's console type: type 1 is a choice.
 */
public final class HostType1 extends HostBase
{

  public HostType1()
  {
    super(new Xm32Family());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
