/*
 * Base for actions that hold child actions in ControlNode slots; only slot 0 is saved, loaded,
 * listened to and activated. collectSlotTargets, called by subclasses on attach, marks the action
 * attached, subscribes to and activates every slot action, and runs onSlotStateChanged once all
 * activations resolve. detach undoes this, and actions added while attached are subscribed at
 * once.
 */
package blob.action;

import blob.async.Promise;
import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.core.SlotContainer;
import blob.mix.ServiceContext;
import blob.controls.ControlNode;
import blob.slot.SlotListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SlotAction extends BaseAction implements SlotContainer, SlotListener {
	protected final List<ControlNode> slots = new ArrayList<>();
	private boolean attached;

	protected SlotAction(String name, ServiceContext manager) {
		super(name, manager);
	}

	@Override
	public final List<ControlNode> getSlots() {
		return slots;
	}

	@Override
	public final void refresh() {
		super.refresh();
		for (ControlNode slot : slots)
			slot.actions.refreshAll();
	}

	@Override
	public final void shiftIndex() {
		for (ControlNode slot : slots)
			slot.actions.shiftIndices();
	}

	@Override
	public void save(ApplicationContext config) {
		// Only slot 0 is persisted; load without a "slot" node keeps the existing actions.
		config.putNode("slot", slots.get(0).toConfig());
	}

	@Override
	public void load(ApplicationContext config) {
		ApplicationContext slotConfig = config.getNode("slot");
		if (slotConfig == null) return;
		ControlNode groupslot = slots.get(0);
		groupslot.actions.clear();
		groupslot.load(slotConfig, context.getActionRegistry());
	}

	protected final Promise<List<Void>> collectSlotTargets() {
		// attached gates onActionAdded, so actions added before attach are not activated twice.
		attached = true;
		Promise.Collector<Void> promisesToWaitFor = new Promise.Collector<>();
		for (BaseAction obj : slots.get(0).actions) {
			obj.addListener(this);
			promisesToWaitFor.add(obj.activate());
		}
		// onSlotStateChanged(false) runs only after every activate promise has resolved.
		return promisesToWaitFor.all().then(result -> onSlotStateChanged(false));
	}
	
	@Override
	public void detach() {
		attached = false;
		for (BaseAction obj : slots.get(0).actions) {
			obj.removeListener(this);
			obj.deactivate();
		}
		super.detach();
	}

	@Override
	public final void onActionAdded(BaseAction obj) {
		if (!attached) return;
		obj.addListener(this);
		obj.activate();
	}

	@Override
	public final void onActionRemoved(BaseAction obj) {
		obj.removeListener(this);
	}

	@Override
	public void onSlotStateChanged(boolean active) {
		// Bound if any enabled action is bound; with none, the action becomes unbound.
		boolean newState = false;
		for (BaseAction action : slots.get(0).actions) {
			if (!action.isEnabled()) continue;
			newState |= action.bound;
		}
		setBound(newState);
	}
}
