package blob.rule;

import blob.channel.Channel;

/**
 * A rule that associates a key with a width and with the channels or channel
 * types it applies to. A rule without channels or types applies to every
 * channel.
 */
public final class Rule {

		/** Width this rule adds to the offsets computed by a {@link RuleList}. */

		public final int width;

		/** The width, under the name the strip builders read it by. */

		public final int value;

		/** Key this rule is looked up by. */

		public final int key;

		/** Channel types this rule applies to. */

		public final int[] ids;

		/** Channels this rule applies to. */

		public final Channel[] elements;

		/**
		 * Constructor for rules that apply to every channel.
		 * 
		 * @param type   key of the rule
		 * @param id     width of the rule
		 */
		public Rule(int type, int id) {
				// The first argument is the key and the second the width, despite the parameter
				// names.
				this.width= id;
				this.value = id;
				this.key = type;
				this.ids = new int[0];
				this.elements = new Channel[0];
		}

		/**
		 * Constructor for rules limited to channel types.
		 * 
		 * @param type   key of the rule
		 * @param id     width of the rule
		 * @param slot   channel types
		 */
		public Rule(int type, int id, int... slot) {
				this.width= id;
				this.value = id;
				this.key = type;
				this.ids = slot;
				this.elements = new Channel[0];
		}

		/**
		 * Constructor for channel-specific rules.
		 * 
		 * @param type   key of the rule
		 * @param id     width of the rule
		 * @param slot   source channels
		 */
		public Rule(int type, int id, Channel... slot) {
				this.width= id;
				this.value = id;
				this.key = type;
				this.elements = slot;
				this.ids = new int[0];
		}
}
