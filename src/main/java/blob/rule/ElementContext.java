package blob.rule;

import blob.channel.Channel;
import blob.tree4.ParameterNode;
import blob.tree4.ParamLookup;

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

	/**
	 * The control that the owner's node holds under the key, such as "busCfg"; null when it holds
	 * none.
	 */
	public ParamLookup lookup(String key) {
		if (owner.node == null)
			return null;
		for (ParameterNode child : owner.node.getChildren()) {
			if (child instanceof ParamLookup && key.equals(((ParamLookup) child).getAttributes().key))
				return (ParamLookup) child;
		}
		return null;
	}
}
