/*
 * Builds the rule table for a channel layout: each rule pairs a numeric id with the channel ranges
 * it covers, and fill hands the whole list and the layout to the base table. Every rule here
 * passes 0 as its second argument. ProfileConfig queries ids 8, 0 and 12 through hasRuleFor to
 * decide which parts a channel gets.
 */
package blob.profile2;

import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.channel.Channel;
import blob.layout.ChannelLayout;

import java.util.ArrayList;
import java.util.List;

public final class ConfigTable extends RuleTable {
    public ConfigTable(ChannelLayout layout) {
        List rules = new ArrayList<>();
        // Rule 8 covers main inputs, main outputs and return inputs; ProfileConfig creates its
        // hook only where hasRuleFor(8) holds.
        rules.add(new Rule(8, 0, new Channel[]{layout.mainInputs, layout.mainOutputs, layout.returnInputs}));
        rules.add(new Rule(0, 0, new Channel[]{layout.mainInputs}));
        rules.add(new Rule(1, 0, new Channel[]{layout.mainInputs, layout.mainOutputs, layout.mixBus, layout.fxOutputs, layout.bus}));
        rules.add(new Rule(9, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.tertiaryInputs, layout.mainOutputs, layout.mixBus, layout.fxOutputs, layout.sendOutputs, layout.returnInputs}));
        rules.add(new Rule(2, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.tertiaryInputs}));
        rules.add(new Rule(3, 0, new Channel[]{layout.secondaryInputs, layout.returnInputs}));
        rules.add(new Rule(4, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.fxOutputs, layout.bus}));
        rules.add(new Rule(18, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs}));
        rules.add(new Rule(7, 0, new Channel[]{layout.mainInputs}));
        rules.add(new Rule(17, 0, new Channel[]{layout.bus}));
        rules.add(new Rule(5, 0, new Channel[]{layout.mainInputs, layout.mainOutputs, layout.mixBus, layout.fxOutputs, layout.returnInputs}));
        // Rule 12 covers secondary inputs, tertiary inputs and buses, and is the one that switches
        // ProfileConfig to its own style builder.
        rules.add(new Rule(12, 0, new Channel[]{layout.secondaryInputs, layout.tertiaryInputs, layout.bus}));
        rules.add(new Rule(11, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.tertiaryInputs, layout.fxOutputs}));
        rules.add(new Rule(10, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.tertiaryInputs, layout.mixBus}));
        rules.add(new Rule(14, 0, new Channel[]{layout.mainInputs, layout.secondaryInputs, layout.tertiaryInputs, layout.mixBus}));
        rules.add(new Rule(6, 0, new Channel[]{layout.mainOutputs, layout.fxOutputs}));
        this.fill(rules, layout);
    }
}
