package blob.slot;

import blob.spec.SpecFactory;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make the slot section of a channel strip: its switch, level, pan and
 * the taps of its routes.
 */
public abstract class SlotBuilder<S extends NodeBuilder<?>> extends SpecFactory<SlotSpec, S> {

	public SlotBuilder(S node) {
		super(node);
	}

	public abstract SlotSpec build();
}
