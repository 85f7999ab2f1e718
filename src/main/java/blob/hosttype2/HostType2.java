package blob.hosttype2;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.mandolin.MandolinFamily;
import blob.services.ScreenServices;

/**
 * Host of the DL-series family; no file gives its type number, so it takes 2, the first free one.
 * Its screens use the default processor factory.
 */
public final class HostType2 extends HostBase
{

  public HostType2()
  {
    super(new MandolinFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
