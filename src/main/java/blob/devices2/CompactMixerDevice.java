/*
 * Specializes the extended mixer device for the compact profile, replacing only the stage factory
 * with a compact one bound to this device.
 */
package blob.devices2;

import blob.channel3.ChannelRegistry;
import blob.profiles.CompactDeviceProfile;

public final class CompactMixerDevice extends ExtendedMixerDevice {
	public CompactMixerDevice(final CompactDeviceProfile deviceInfo) {
		super(deviceInfo);
	}

	@Override
	public final blob.mixer6.ProcessorFactory createStageFactory(
			final ChannelRegistry packetProcessor) {
		return new blob.stage.CompactStageFactory(packetProcessor, this);
	}
}
