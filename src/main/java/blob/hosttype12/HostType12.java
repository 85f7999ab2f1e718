package blob.hosttype12;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.sync2.UiFamily;

/**
 * Host of the Ui family; no file gives its type number, so it takes 12, a chosen number: the lowest
 * type whose host wrapped no family and that no file ties to another console.
 */
public final class HostType12 extends HostBase
{

  public HostType12()
  {
    super(new UiFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
