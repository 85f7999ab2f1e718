package blob.hosttype8;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.project.ProjectFamily;
import blob.services.ScreenServices;

/**
 * Host of the CQ family; no file gives its type number, so it takes 8, a free one (3 is a HiQnet console's, as the diagnostics page reads it).
 * Its screens use the default processor factory.
 */
public final class HostType8 extends HostBase
{

  public HostType8()
  {
    super(new ProjectFamily());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
