/*
 * Lists the rules one by one and hands the list, in order, to fill together with the preset. The
 * first argument of each rule matches the ids that ConcreteStepRunner checks with hasRuleFor. Ids
 * 1 and 6 appear twice, each time with a different second argument and array. Rule 2 has no array.
 * Several second arguments are computed from the preset's group lengths or voice count.
 */
package blob.runner;

import blob.mf.PresetBase;
import blob.rule.Rule;
import blob.rule.RuleTable;
import java.util.ArrayList;
import java.util.List;

public final class LayoutTableV1 extends RuleTable {

	public LayoutTableV1(final PresetBase preset) {
		final List rules;
		(rules = new ArrayList()).add(new Rule(0, 1, new int[]{0, 1}));
		rules.add(new Rule(1, 2, new int[]{0, 1, 3, 2}));
		rules.add(new Rule(22, 1, new int[]{0}));
		rules.add(new Rule(21, 3, new int[]{4}));
		rules.add(new Rule(2, 2));
		rules.add(new Rule(17, 2, new int[]{2}));
		rules.add(new Rule(14, 1, new int[]{0, 1, 3, 5, 6}));
		rules.add(new Rule(3, 1, new int[]{0, 1, 3, 5}));
		rules.add(new Rule(1, 2, new int[]{5, 4, 6, 8}));
		rules.add(new Rule(4, 1, new int[]{0, 1, 5, 4}));
		rules.add(new Rule(6, 3, new int[]{0}));
		rules.add(new Rule(7, 7, new int[]{0}));
		rules.add(new Rule(8, 8, new int[]{0, 1, 5, 4, 6}));
		rules.add(new Rule(19, 34, new int[]{4, 6}));
		rules.add(new Rule(6, 8, new int[]{4, 6}));
		rules.add(new Rule(9, 18, new int[]{0, 1, 3, 5, 4, 6}));
		rules.add(new Rule(20, 2, new int[]{4, 6}));
		// This value scales with the preset; for example, a firstGroup of 4 entries gives 3 * 4 =
		// 12.
		rules.add(new Rule(10, 3 * preset.firstGroup.length, new int[]{0, 1, 3}));
		rules.add(new Rule(15, 2 * preset.secondGroup.length, new int[]{0, 1}));
		rules.add(new Rule(11, preset.voiceCount, new int[]{0, 1, 3, 5, 4, 2, 6}));
		rules.add(new Rule(12, 4, new int[]{0, 1, 3, 5, 8}));
		rules.add(new Rule(16, preset.thirdGroup.length, new int[]{0, 1, 3}));
		rules.add(new Rule(13, preset.fifthGroup.length, new int[]{0, 1, 3, 5, 4, 6}));
		// Rule 23 is the one that createEnabledFlag in ConcreteStepRunner checks; its second
		// argument here is zero.
		rules.add(new Rule(23, 0, new int[]{0, 1, 3, 2, 5, 4, 8}));
		this.fill(rules, preset);
	}
}
