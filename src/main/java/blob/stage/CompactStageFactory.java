package blob.stage;

import blob.channel.Channel;
import blob.channel3.ChannelRegistry;
import blob.device.MixerDevice;
import blob.params.DynamicsParams;
import blob.params.GateParams;
import blob.processor.CompressorIds;
import blob.processor.DynamicsAltIds;
import blob.processor.ExtendedCompressorIds;
import blob.processor.FilterIds;

/**
 * The stage of the newest dLive firmware: its compressor, dynamics and gate models take the
 * alternate id layouts, as the configured processor factory gives them; which firmware takes which
 * layout no file says, so the newest takes the alternate ones.
 */
public final class CompactStageFactory extends ExtendedStageFactory {

	public CompactStageFactory(ChannelRegistry registry, MixerDevice device) {
		super(registry, device);
	}

	@Override
	protected CompressorIds createCompressorIds(Channel channel, int i, int j) {
		return new ExtendedCompressorIds();
	}

	@Override
	protected DynamicsParams createSignalGeneratorManager() {
		return new DynamicsAltIds();
	}

	@Override
	protected GateParams createRtaControlManager() {
		return new FilterIds();
	}
}
