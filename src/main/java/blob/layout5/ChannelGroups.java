/*
 * Builds the rule table that ties numeric group ids to the device channel types they apply to.
 * Each Rule pairs an id with an array of channel types, and fill hands the whole list and the
 * device to the RuleTable base. Group 14 is included only when the effect settings enable dcaGrp.
 */
package blob.layout5;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGroups extends RuleTable {
    public ChannelGroups(BaseDevice device, EffectBase settings) {
        List rules = new ArrayList<>();
        // The two named arrays differ only in their third type, groups against fxReturns. They are
        // used by rules 14 and 8.
        Channel[] m_nStone = {device.inputs, device.stereoInputs, device.groups, device.auxes, device.mains};
        Channel[] m_WFlex = {device.inputs, device.stereoInputs, device.fxReturns, device.auxes, device.mains};

        rules.add(new Rule(18, 0, new Channel[]{device.auxes, device.mains}));
        // The setting defaults to false, so without it no channel type gets group 14.
        if (settings.getSettings().getBoolean("dcaGrp", false))
            rules.add(new Rule(14, 0, m_nStone));
        rules.add(new Rule(15, 0, new Channel[]{device.inputs, device.stereoInputs, device.fxReturns}));
        // Rule 7 is the only rule that includes dcas.
        rules.add(new Rule(7, 0, new Channel[]{device.inputs, device.stereoInputs, device.groups, device.auxes, device.mains, device.dcas}));
        rules.add(new Rule(8, 0, m_WFlex));
        rules.add(new Rule(12, 0, new Channel[]{device.inputs}));
        rules.add(new Rule(0, 0, new Channel[]{device.inputs, device.stereoInputs}));
        rules.add(new Rule(1, 0, new Channel[]{device.inputs, device.stereoInputs}));
        rules.add(new Rule(2, 0, new Channel[]{device.inputs, device.stereoInputs}));
        rules.add(new Rule(9, 0, new Channel[]{device.inputs, device.stereoInputs}));
        rules.add(new Rule(4, 0, new Channel[]{device.inputs, device.stereoInputs, device.auxes, device.mains}));
        rules.add(new Rule(3, 0, new Channel[]{device.inputs, device.stereoInputs}));
        rules.add(new Rule(11, 0, new Channel[]{device.auxes, device.mains}));
        rules.add(new Rule(17, 0, new Channel[]{device.fxReturns}));
        rules.add(new Rule(5, 0, new Channel[]{device.auxes, device.mains}));
        rules.add(new Rule(6, 0, new Channel[]{device.auxes, device.mains}));
        rules.add(new Rule(13, 0, new Channel[]{device.auxes}));
        rules.add(new Rule(16, 0, new Channel[]{device.inputs, device.auxes}));
        // Every rule passes 0 as its second argument.
        fill(rules, device);
    }
}
