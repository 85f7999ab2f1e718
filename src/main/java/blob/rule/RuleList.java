package blob.rule;

import java.util.ArrayList;

public class RuleList extends ArrayList<Rule> {

		public final boolean addRule(Rule entry) {
				return super.add(entry);
		}

		/**
		 * Returns the rule with the given key, or null if there is none.
		 */

		public final Rule findByKey(int type) {
				for (Rule rule : this)
						if (rule.key == type)
								return rule;
				return null;
		}

		/**
		 * Returns the summed width of the rules before the one with the given
		 * key, the total width for -1, or -1 if the key is not found.
		 */

		public final int indexOfKey(int type) {
				int index = 0;
				for (Rule rule : this) {
						if (rule.key == type)
								return index;
						else
								index += rule.width;
				}
				if (type == -1)
						return index;
				return -1;
		}
}
