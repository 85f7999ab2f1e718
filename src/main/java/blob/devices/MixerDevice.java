package blob.devices;

import blob.channel.Channel;
import blob.device3.DeviceBase;
import blob.helper.DeviceHelper;
import blob.mixer20.ChannelController;
import blob.rule.RuleTable;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.util.ObservableRegistry;

/**
 * A device of a mixer whose parameter keys are named by a device helper, built for the controller
 * of the mixer.
 */
public abstract class MixerDevice extends DeviceBase<ChannelController<?>, DeviceHelper> {
	public final ChannelController<?> controller;

	public MixerDevice(SlotBuilder<ChannelController<?>> desk, Channel channel, RuleTable channels,
			ObservableRegistry.Provider<DeviceHelper, NodeBuilder<?>> helper) {
		super(desk, channel, channels, helper);
		this.controller = source;
	}
}
