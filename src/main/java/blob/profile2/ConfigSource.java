/*
 * Creates per-channel config elements that all share one ConfigTable built from the device's
 * channel layout, the same table that backs the store binding. The device's legacy flag, read once
 * at construction, decides whether each element builds its paths with CurrentChannelPaths or
 * ParameterPaths.
 */
package blob.profile2;

import blob.channel.Channel;
import blob.slot.SlotBinding;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.uu.MixerChannel;
import blob.tfmixer.TfMixerDevice;
import blob.layout.ChannelLayout;
import blob.oscpath.CurrentChannelPaths;
import blob.oscpath.ParameterPaths;
import blob.settings.ControllerSettings;

public final class ConfigSource extends SlotBuilder<MixerChannel<?>> {
    public final SlotBinding<?> store;
    private final ConfigTable config4;
    private final boolean legacy;

    public ConfigSource(TfMixerDevice device, ControllerSettings settings) {
        super(device, settings);
        legacy = device.isLegacy();
        config4 = new ConfigTable((ChannelLayout) device.model);
        store = new SlotBinding<>(this, SlotDefaults.SLOT, config4);
    }

    @Override
    public NodeBuilder<MixerChannel<?>> createElement(Channel channel) {
        return new ProfileConfig(this, channel, config4, target -> legacy ? new CurrentChannelPaths(target) : new ParameterPaths(target));
    }
}
