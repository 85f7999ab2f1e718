/*
 * Host entry point that uses a mixer profile and builds a new ConsoleSetupFactory for each
 * launcher root it is given.
 */
package blob.factory;

import blob.app.LauncherScreen;
import blob.hostbase.HostBase;
import blob.copypaste.ProcessorFactory;
import blob.console.ConsoleSetupFactory;
import blob.profiles.MixerProfile;

public final class PluginFactory extends HostBase {
   public PluginFactory() {
      super(new MixerProfile());
   }

   @Override
   public final ProcessorFactory createProcessorFactory(LauncherScreen root) {
      return new ConsoleSetupFactory(root);
   }
}
