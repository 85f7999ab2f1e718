/*
 * Defines which channel groups each numbered rule applies to, and hands the list to fill along
 * with the device. ElementNode tests these same numbers with hasRuleFor to decide which blocks and
 * controls it builds. For example, rule 15 lists only inputs and gates the bus config control.
 */
package blob.busdef;

import blob.device.BaseDevice;
import blob.channel.Channel;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Construction rules for bus element nodes.
 */
public final class BusElementList extends RuleTable {

	/**
	 * Build the rules, one per rule number, each with the channels it applies to.
	 */
	public BusElementList(BaseDevice owner) {
		// Numbers 0 to 16 each appear exactly once, added out of numeric order, and every rule
		// passes 0 as its second argument.
		List<Rule> routes = new ArrayList<>();
		routes.add(new Rule(0, 0,
			new Channel[]{owner.master, owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(1, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(5, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(6, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(2, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(3, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(4, 0,
			new Channel[]{owner.master, owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(9, 0,
			new Channel[]{owner.master, owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(7, 0,
			new Channel[]{owner.master, owner.groups, owner.buses}));
		routes.add(new Rule(8, 0,
			new Channel[]{owner.master, owner.groups, owner.buses}));
		routes.add(new Rule(10, 0,
			new Channel[]{owner.master, owner.groups, owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(11, 0,
			new Channel[]{owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(12, 0,
			new Channel[]{owner.master}));
		routes.add(new Rule(13, 0,
			new Channel[]{owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		// Rule 14 is the only rule that includes returns.
		routes.add(new Rule(14, 0,
			new Channel[]{owner.master, owner.groups, owner.returns, owner.buses, owner.inputs, owner.auxes, owner.outputs}));
		routes.add(new Rule(15, 0,
			new Channel[]{owner.inputs}));
		routes.add(new Rule(16, 0,
			new Channel[]{owner.master}));
		fill(routes, owner);
	}
}
