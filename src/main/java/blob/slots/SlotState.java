package blob.slots;

import blob.dw.Link;
import blob.model2.ValueModel;

/**
 * The state of a slot that follows one of its links: its links, and the index of the link it
 * follows.
 */
public class SlotState {
	public Link[] links = new Link[0];
	/**
	 * The index of the followed link, where the slot follows one.
	 */
	public ValueModel<Integer> indexModel;

	/**
	 * The index of the followed link; null where the slot follows the first one.
	 */
	public ValueModel<Integer> getIndex() {
		return indexModel;
	}
}
