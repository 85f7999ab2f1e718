package blob.params;

import blob.channel.EntryBank;

/**
 * The route of a control: the bank of entries that its target shows.
 */
public class Route {
	private final EntryBank target;

	public Route(EntryBank target) {
		this.target = target;
	}

	public EntryBank getTarget() {
		return target;
	}
}
