package blob.hosttype3;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.project.ProjectFamily;
import blob.services.ScreenServices;

/**
 * Host of the CQ family; no file gives its type number, so it takes 3, the first free one after the DL-series.
 * Its screens use the default processor factory.
 */
public final class HostType3 extends HostBase
{

  public HostType3()
  {
    super(new ProjectFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
