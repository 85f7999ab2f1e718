package blob.stage;

import blob.channel3.ChannelRegistry;
import blob.device.MixerDevice;
import blob.rta.RtaControl;

/**
 * The stage of the dLive firmwares from 2.0: it adds the RTA control manager that the base stage
 * leaves out.
 */
public class ExtendedStageFactory extends StageFactory {

	public ExtendedStageFactory(ChannelRegistry registry, MixerDevice device) {
		super(registry, device);
	}

	@Override
	public RtaControl createRtaControl() {
		return new RtaControl(this.registry.createDefaultChannel("RTA Control Manager"));
	}
}
