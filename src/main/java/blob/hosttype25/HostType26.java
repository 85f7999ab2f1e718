package blob.hosttype25;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.ql2.QlProvider;

/**
 * Host of the QL family; its screens use the default processor factory.
 */
public final class HostType26 extends HostBase
{

  public HostType26()
  {
    super(new QlProvider());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
