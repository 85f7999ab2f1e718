package blob.rule;

import blob.channel.Channel;
import blob.device.BaseDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a set of {@link blob.rule.Rule} instances to every {@link blob.channel.Channel} in a
 * {@link blob.device.BaseDevice}.
 * 
 * <p>The table iterates over all device channels and copies matching rules into
 * a {@link blob.rule.RuleList}. Each {@code Rule} is inspected against the channel's explicit
 * {@link blob.rule.Rule#elements} first, then the optional {@link blob.rule.Rule#ids}. If either matching
 * condition is satisfied the rule is added to that channel's list.</p>
 */
public class RuleTable {

	private final Map<Channel, RuleList> table = new HashMap<Channel, RuleList>();

	/**
	 * Populate the table with all rules relevant to the specified device.
	 *
	 * @param rules the raw list of rules to consume
	 * @param info the device whose channels should be mapped to rules
	 */
	protected final void fill(List<Rule> rules, BaseDevice info) {
		// Every device channel gets a list, even an empty one, so findEntries returns null only
		// for channels not on this device.
		for (Channel node : info.getChannels()) {
			RuleList list = new RuleList();
			for (Rule rule : rules) {
				boolean has = false;
				// A rule with neither channels nor types matches every channel; otherwise it
				// matches by identity or by type.
				if (rule.elements.length != 0 || rule.ids.length != 0) {
					for (Channel id : rule.elements) {
						// Matched by reference, not by equals.
						if (node == id)
							has = true;
					}
					for (int id : rule.ids) {
						if (id == node.type)
							has = true;
					}
				}
				else
					has = true;
				if (has)
					list.addRule(rule);
			}
			// Rules keep their input order in each list, which indexOfKey's offsets depend on.
			table.put(node, list);
		}
	}

	public final RuleList findEntries(Channel node) {
		return table.get(node);
	}

	/**
	 * Shortcut to find a channel's rule by its key.
	 */

	public final Rule findRule(Channel node, int destination) {
			// Throws when the channel has no list; returns null when it has no rule with this key.
			return findEntries(node).findByKey(destination);
	}
}
