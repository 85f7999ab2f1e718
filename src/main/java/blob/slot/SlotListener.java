package blob.slot;

import blob.control.NodeListener;
import blob.core.BaseAction;

/**
 * Listens to the actions of a slot: their values, their bound state, and actions added to or
 * removed from the slot.
 */
public interface SlotListener extends NodeListener {
	@Override
	void onValueChanged(Object message, int index, boolean changed);

	@Override
	default void onReset() {
	}

	@Override
	default void onLoaded(boolean loaded) {
	}

	void onSlotStateChanged(boolean active);

	void onActionAdded(BaseAction action);

	void onActionRemoved(BaseAction action);
}
