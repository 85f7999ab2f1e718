package blob.hosttype9;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.dm7.Dm7Family;
import blob.services.ScreenServices;

/**
 * Host of console type 9: the DM7 family ({@link Dm7Family}), on a type number no file gives.
 */
public final class HostType9 extends HostBase
{

  public HostType9()
  {
    super(new Dm7Family());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
