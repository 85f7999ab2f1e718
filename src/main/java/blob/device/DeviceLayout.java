package blob.device;

import blob.channel.Channel;
import blob.device2.AudioDevice;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.slot.SlotBinding;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the channels of a desk from its model's channel kinds: each kind gives as many channels
 * as it counts, with no rules of their own.
 */
public final class DeviceLayout extends SlotBuilder<AudioDevice> {
    private final RuleTable rules = new RuleTable();

    public DeviceLayout(AudioDevice device, ControllerSettings settings) {
        super(device, settings);
    }

    @Override
    protected NodeBuilder<AudioDevice> createElement(Channel slot) {
        return new SlotBinding<>(this, slot, rules);
    }
}
