package blob.slots;

import blob.model2.ValueModel;

/**
 * The state of a slot that follows one of its links: the index of the link it follows.
 */
public interface SlotState {

	/**
	 * The index of the followed link; null where the slot follows the first one.
	 */
	ValueModel<Integer> getIndex();
}
