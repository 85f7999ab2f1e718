package blob.hosttype15;

import blob.app.LauncherScreen;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.services.ScreenServices;
import blob.tfdevice.TfDeviceDescriptor;

/**
 * Host of the TF family; its screens use the default processor factory.
 */
public final class HostType15 extends HostBase
{

  public HostType15()
  {
    super(new TfDeviceDescriptor());
  }

  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen launcher)
  {
    return new ProcessorFactory.DefaultProcessorFactory(new ScreenServices(launcher));
  }

}
