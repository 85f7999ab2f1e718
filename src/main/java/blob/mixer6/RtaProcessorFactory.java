/*
 * Adds RTA support to ConfiguredProcessorFactory by replacing the null from createRtaControl with
 * an RtaControl built on the registry's default "RTA Control Manager" channel.
 */
package blob.mixer6;

import blob.device.MixerDevice;
import blob.config.ApplicationContext;
import blob.channel3.ChannelRegistry;
import blob.rta.RtaControl;

public final class RtaProcessorFactory extends ConfiguredProcessorFactory {

   public RtaProcessorFactory(ChannelRegistry dataPublisherRegistry, MixerDevice avantisDevice, ApplicationContext applicationContext) {
      super(dataPublisherRegistry, avantisDevice, applicationContext);
   }

   @Override
   public final RtaControl createRtaControl() {
      return new RtaControl(this.registry.createDefaultChannel("RTA Control Manager"));
   }
}
