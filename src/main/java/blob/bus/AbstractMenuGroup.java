package blob.bus;

import blob.model2.ValueModel;
import blob.node2.Node2;
import blob.node2.NodeGroup;

/**
 * A group of a routing menu whose choice is kept in a value: the block its nodes stand for.
 */
public abstract class AbstractMenuGroup extends NodeGroup<Node2> {
	public final ValueModel<Integer> value;

	protected AbstractMenuGroup(String name, int kind, ValueModel<Integer> value) {
		super(name, kind);
		this.value = value;
	}
}
