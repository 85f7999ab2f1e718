/*
 * Lists the feature rules that ChannelBuilder checks by id, such as 0 for the gate, 4 for output
 * and 16 for routing, and passes them with the device to fill. Rule 16 goes first and is added
 * only when the effects settings have amm set to true. The other rules are added on every call, in
 * a fixed order.
 */
package blob.us;

import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.device.BaseDevice;
import blob.effect.EffectBase;

import java.util.ArrayList;
import java.util.List;

public final class RoutingMatrix extends RuleTable {

	public RoutingMatrix(BaseDevice device, EffectBase effects) {
		List<Rule> rules = new ArrayList<>();
		
		if (effects.getSettings().getBoolean("amm", false)) {
			rules.add(new Rule(16, 
				8, new int[] {0}));
		}
		
		rules.add(new Rule(0, 0, new int[] {0, 1, 3}));
		rules.add(new Rule(1, 0, new int[] {0, 1, 3, 4, 6, 7}));
		rules.add(new Rule(9, 0, new int[] {0, 1, 3, 4, 6, 2, 7}));
		rules.add(new Rule(2, 0, new int[] {0, 1, 3}));
		rules.add(new Rule(3, 0, new int[] {0, 1, 3, 4, 6, 7}));  
		rules.add(new Rule(18, 0, new int[] {0,1,3}));
		rules.add(new Rule(4, 0, new int[] {0, 1, 3}));
		rules.add(new Rule(7, 0, new int[] {0}));
		rules.add(new Rule(5, 0, new int[] {0, 1, 3, 4, 6, 7}));
		rules.add(new Rule(11, 0, new int[] {0, 1, 3, 4, 6}));
		rules.add(new Rule(10, 0, new int[] {0, 1, 3, 4}));
		rules.add(new Rule(6, 0, new int[] {4, 6}));
		rules.add(new Rule(13, 0, new int[] {0, 1, 3}));
		rules.add(new Rule(8, 0, new int[] {4, 7}));
		rules.add(new Rule(15, 0, new int[] {0, 1, 3, 4, 6, 7}));
		
		fill(rules, device);
	}
}
