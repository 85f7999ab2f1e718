/*
 * Extends ProcessorFactory with an application context that picks the equaliser id layout, and
 * swaps in other id sets for compressor, dynamics and gate models. Each override only chooses
 * which id object is built, while the parent factory still names the models and attaches the ids.
 * As a result, gates built by createGate use FilterIds here.
 */
package blob.mixer6;

import blob.device.MixerDevice;
import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.channel3.ChannelRegistry;
import blob.params.DynamicsParams;
import blob.params.EqOffsets;
import blob.params.GateParams;
import blob.processor.CompressorIds;
import blob.processor.DynamicsAltIds;
import blob.processor.ExtendedCompressorIds;
import blob.processor.FilterIds;
import blob.processor.NeqIds;

public class ConfiguredProcessorFactory extends ProcessorFactory {

   protected final ApplicationContext applicationContext;

   public ConfiguredProcessorFactory(ChannelRegistry registry, MixerDevice device, ApplicationContext context) {
      super(registry, device);
      this.applicationContext = context;
   }

   @Override
   public final EqOffsets createIntermediateChannel() {
      // The "neq" setting defaults to false when it is absent, so the parent's OffsetIds layout is
      // used unless the flag is set to true.
      if (this.applicationContext.getBoolean("neq", false)) {
         return new NeqIds();
      }
      else return super.createIntermediateChannel();
   }

   @Override
   protected final CompressorIds createCompressorIds(Channel channel, int i, int i1) {
      return new ExtendedCompressorIds();
   }

   @Override
   protected final DynamicsParams createSignalGeneratorManager() {
      return new DynamicsAltIds();
   }

   @Override
   protected final GateParams createRtaControlManager() {

      return new FilterIds();
   }
}
