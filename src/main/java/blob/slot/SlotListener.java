package blob.slot;

import blob.core.BaseAction;

/**
 * Listens to the actions of a slot: their values, their bound state, and actions added to or
 * removed from the slot.
 */
public interface SlotListener {
	void onValueChanged(Object message, int index, boolean changed);

	void onSlotStateChanged(boolean active);

	void onActionAdded(BaseAction action);

	void onActionRemoved(BaseAction action);
}
