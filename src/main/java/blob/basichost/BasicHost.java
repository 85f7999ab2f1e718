/*
 * Host whose model data come from a BasicFamily delegate and whose processor factory is a new
 * MixerHost built on the given launcher screen.
 */
package blob.basichost;

import blob.basicfamily.BasicFamily;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.mixerhost.MixerHost;

public final class BasicHost extends HostBase
{

  public BasicHost()
  {
    super(new BasicFamily());
  }

  /**
   * Processor Factory.
   */
  @Override
  public final ProcessorFactory createProcessorFactory(LauncherScreen dm)
  {
    return new MixerHost(dm);
  }

}
