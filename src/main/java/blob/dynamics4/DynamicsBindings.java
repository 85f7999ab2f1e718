package blob.dynamics4;

import blob.device.BaseDevice;
import blob.channel.Channel;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamics processor section rules.
 */
public final class DynamicsBindings extends RuleTable {

	public DynamicsBindings(final BaseDevice device) {
		final List<Rule> rules = new ArrayList<Rule>();

		// Rules 0 and 2 apply only to the input channels; 1, 3 and 4 also to the aux and group
		// outputs.
		rules.add(new Rule(0, 0, new Channel[]{device.inputChannels}));
		rules.add(new Rule(2, 0, new Channel[]{device.inputChannels}));
		rules.add(new Rule(1, 0, new Channel[]{device.inputChannels, device.auxOutputs, device.groupOutputs}));
		rules.add(new Rule(3, 0, new Channel[]{device.inputChannels, device.auxOutputs, device.groupOutputs}));
		rules.add(new Rule(4, 0, new Channel[]{device.inputChannels, device.auxOutputs, device.groupOutputs}));

		// The rules must be fully collected before filling, since fill receives the complete list.
		fill(rules, device);
	}
}
