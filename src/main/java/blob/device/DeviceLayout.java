package blob.device;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.device2.AudioDevice;
import blob.device2.StripEq;
import blob.labels3.ChannelLabels;
import blob.levels.Levels;
import blob.model2.ValueModel;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.strip.StripModel;
import blob.tree3.BareNodeBuilder;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the channels of a desk from its model's channel kinds: each kind gives as many channels
 * as it counts, with no rules of their own. Each channel has its fader strip (its level and mute),
 * the part that the desk's decoder writes a strip's level into, and its EQ ({@link StripEq}). The
 * values have no names: the decoder sets them straight. No file gives the level's scale: it is the fader law of the other
 * families, up to the model's highest fader level (+10 dB, the Qu's published top). A channel's
 * colour and its name are under the keys {@link ChannelLabels} gives.
 */
public final class DeviceLayout extends SlotBuilder<AudioDevice> {
    private final RuleTable rules = new RuleTable();

    public DeviceLayout(AudioDevice device, ControllerSettings settings) {
        super(device, settings);
    }

    @Override
    protected NodeBuilder<AudioDevice> createElement(Channel slot) {
        return new BareNodeBuilder<AudioDevice>(this, slot, rules) {
            @Override
            protected Object createLayout() {
                final StripModel strip = new StripModel();
                final ValueModel<Float> level = source.bindingFactory.floatParam(null, 0f, new Levels.FaderLevel(source.model.maxLevel()));
                final ValueModel<Boolean> mute = source.bindingFactory.createBoolean(null, false);
                scope.register(level);
                scope.register(mute);
                strip.setGain(level);
                strip.setMute(mute);
                return strip;
            }

            @Override
            protected blob.section.InputSection createInput() {
                return namedInput(new ChannelLabels(this).nameLabel());
            }

            @Override
            protected ChannelBase createStyle() {
                return new StripEq(this);
            }

            @Override
            public void onAttach(Channel root) {
                bindColor(root, new ChannelLabels(this).colorLabel());
            }
        };
    }
}
