package blob.params;

import blob.channel.EntryBank;
import blob.model2.ValueModel;

/**
 * The route of a control: the bank of entries that its target shows.
 */
public class Route {
	private final EntryBank target;
	private ValueModel<Integer> selection;

	public Route(EntryBank target) {
		this.target = target;
	}

	public EntryBank getTarget() {
		return target;
	}

	/**
	 * The entry of the target that the route has chosen; null until one is bound.
	 */
	public ValueModel<Integer> selection() {
		return selection;
	}
}
