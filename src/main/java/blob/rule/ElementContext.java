package blob.rule;

import blob.channel.Channel;

import java.util.ArrayList;

/**
 * Holds the channel that owns a processing chain and gathers its relations
 * through {@link #collect()}.
 */
public class ElementContext {

	protected final Channel owner;

	public ElementContext(Channel root) {
		owner = root;
	}

	/**
	 * Hands a new list and this context to the owner's relations.
	 */
	public void collect() {
		// A fresh list on every call, so nothing carries over between collections.
		ArrayList childs = new ArrayList<>();
		owner.relations.collect(childs, this);
	}

	/**
	 * Returns the priority of this context.
	 */
	public int priority() {
		return 1;
	}

	public String symbolFor(char symbol) {
		return "";
	}
}
