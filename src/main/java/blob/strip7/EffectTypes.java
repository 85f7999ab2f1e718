/*
 * Fills a rule table for a device model from a fixed list of sixteen rules. The first argument of
 * the Rule calls runs over 1 to 16, each value once, and the second argument is 0 in every rule.
 * The int arrays hold from one to seven entries.
 */
package blob.strip7;

import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.device.BaseDevice;

import java.util.ArrayList;
import java.util.List;

public final class EffectTypes extends RuleTable {
	public EffectTypes(BaseDevice model) {
		List rules = new ArrayList();
		rules.add(new Rule(2, 0, new int[] {0, 3, 2, 5}));
		rules.add(new Rule(3, 0, new int[] {0}));
		rules.add(new Rule(4, 0, new int[] {0}));
		rules.add(new Rule(16, 0, new int[] {0, 3, 2, 5, 6}));
		rules.add(new Rule(5, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(7, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(8, 0, new int[] {0, 3}));
		rules.add(new Rule(6, 0, new int[] {0, 3, 2, 5}));
		rules.add(new Rule(9, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(10, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(11, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(12, 0, new int[] {0, 3, 2, 5, 4, 7, 6}));
		rules.add(new Rule(1, 0, new int[] {0, 6}));
		rules.add(new Rule(13, 0, new int[] {0, 3, 2, 5, 4}));
		rules.add(new Rule(14, 0, new int[] {0, 3, 2, 5, 4, 7}));
		rules.add(new Rule(15, 0, new int[] {0, 4, 7}));
		// fill receives the whole list at once, so it sees the rules in the order of the add calls
		// above.
		this.fill(rules, model);
	}
}
