package blob.modules;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.plugin.MultibandPlugin;
import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the strips of an HD console, a {@link ChannelModule} a group, all sharing one table of
 * the features each channel type has.
 */
public final class ChannelModuleFactory extends SlotBuilder {
    private final RuleTable features;

    public ChannelModuleFactory(MultibandPlugin source, ControllerSettings settings) {
        super(source, settings);
        this.features = new Features(source.model);
    }

    @Override
    protected final NodeBuilder createElement(Channel group) {
        return new ChannelModule(this, group, features);
    }

    /**
     * The features by channel type: 0 inputs, 4 sub mixes, 6 masters, 7 main outs, 8 VCA groups,
     * 101 POP groups.
     */
    static final class Features extends RuleTable {
        Features(BaseDevice model) {
            List<Rule> rules = new ArrayList<>();
            rules.add(new Rule(ChannelModule.INPUT, 0, new int[] {0, 4, 6, 7}));
            rules.add(new Rule(ChannelModule.EQ, 0, new int[] {0, 4, 6, 7}));
            // Pan, stereo and mono feeds.
            rules.add(new Rule(6, 0, new int[] {0, 4}));
            // Mic split gain, phantom power and input filters.
            rules.add(new Rule(7, 0, new int[] {0}));
            // Fader, mute and sends.
            rules.add(new Rule(13, 0, new int[] {0, 4, 6, 7, 8}));
            fill(rules, model);
        }
    }
}
