package blob.slot;

import blob.core.BaseAction;

import java.util.ArrayList;

/**
 * The actions of one slot, in order; the owner hears of every action added or removed.
 */
public class ControlList extends ArrayList<BaseAction> {
	public SlotListener owner;

	@Override
	public boolean add(BaseAction action) {
		super.add(action);
		if (owner != null)
			owner.onActionAdded(action);
		return true;
	}

	@Override
	public BaseAction remove(int index) {
		BaseAction action = super.remove(index);
		if (owner != null)
			owner.onActionRemoved(action);
		return action;
	}

	public BaseAction first() {
		return isEmpty() ? null : get(0);
	}

	public void refreshAll() {
		for (BaseAction action : this)
			action.refresh();
	}

	public void shiftIndices() {
		for (BaseAction action : this)
			action.shiftIndex();
	}
}
