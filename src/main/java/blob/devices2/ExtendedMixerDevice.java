/*
 * Extends the full mixer device by attaching value sync listeners to linked strips after load, and
 * by supplying its own device table, effect type registry and stage factory. BaseDeviceProfile
 * creates this class, and CompactMixerDevice narrows it further by overriding only the stage
 * factory.
 */
package blob.devices2;

import blob.channel3.ChannelRegistry;
import blob.profiles.BaseDeviceProfile;
import blob.device.DeviceTable;

public class ExtendedMixerDevice extends MixerDevice {
	public ExtendedMixerDevice(
			final BaseDeviceProfile deviceInfo) {
		super(deviceInfo);
	}

	@Override
	public final void onPostLoad(
			final blob.storage.StorageManager storage,
			final blob.edit.EditContext      editContext) {
		super.onPostLoad(storage, editContext);

		final blob.bridge.ChannelBridge channelManager =
				services.get(blob.bridge.ChannelBridge.class);
		// A strip whose info type is 0x65 or 0x66, or that has no link, gets no listener. Every
		// other strip gets one ValueSyncListener, which is not stored here.
		for (final blob.channel.Channel channel_ : this.strips) {
			if (channel_.info.type == 0x65
					|| channel_.info.type == 0x66
					|| channel_.link == null) {
				continue;
			}

			new blob.strip5.ValueSyncListener(channel_, channelManager);
		}
	}

	@Override
	public final DeviceTable<?> createDeviceTable() {
		return new blob.tables.ExtendedDeviceTable(this);
	}

	/**
	 * @return A {@link blob.fxtypes.EffectTypeRegistry Fx type table}.
	 */
	@Override
	public final blob.effects.EffectTypes createEffectTypes() {
		return new blob.fxtypes.EffectTypeRegistry(this);
	}

	@Override
	public blob.mixer6.ProcessorFactory createStageFactory(
			final ChannelRegistry packetProcessor) {
		return new blob.stage.ExtendedStageFactory(packetProcessor, this);
	}
}
