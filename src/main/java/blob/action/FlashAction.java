/*
 * Wraps the actions held in one slot: it forwards title, subtitle, text and triggers to them, and
 * tracks whether any of them is on. While any enabled slot action reports on, it registers itself
 * with the shared flash group from BackgroundExecutors. The on/off value later passed to
 * onActiveChanged is what isOn reports. attach stores the group before collecting slot targets,
 * and the base attach runs only after those activations resolve.
 */
package blob.action;

import blob.core.BaseAction;
import blob.executors.BackgroundExecutors;
import blob.toggle.Checkable;
import blob.toggle.ToggleGroup;
import blob.mix.ServiceContext;
import blob.controls.ControlNode;

public final class FlashAction extends SlotAction implements Checkable {
	private ToggleGroup flashSource;
	/**
	 * flashing records whether this action is registered with flashSource; flashOn holds the last
	 * value given to onActiveChanged and is reset to false on unregister.
	 */
	private boolean flashing = false, flashOn = false;

	public FlashAction(ServiceContext manager) {
		super("flash", manager);
		// trigger and updateFlashState read slots.get(0), so this slot must stay first.
		ControlNode slot = new ControlNode("main", "Action", 20, new int[]{ 1 }, new int[]{ 3 });
		slot.actions.owner = this;
		slots.add(slot);
	}

	@Override
	public final String getTitle() {
		// Delegates to the first slot that has an action; with every slot empty the title falls
		// back to "Flash".
		for (ControlNode slot : slots) {
			BaseAction action = slot.actions.first();
			if (action != null)
				return action.getTitle();
		}
		return "Flash";
	}

	@Override
	public final String getSubtitle() {
		for (ControlNode slot : slots) {
			BaseAction action = slot.actions.first();
			if (action != null)
				return action.getSubtitle();
		}
		return "";
	}

	@Override
	public final String getText(String context) {
		for (ControlNode slot : slots) {
			BaseAction action = slot.actions.first();
			if (action != null)
				return action.getText(context);
		}
		return "";
	}

	@Override
	public final void attach() {
		// flashSource must be set before collectSlotTargets, because its completion calls
		// onSlotStateChanged, which reaches setFlashing and register.
		flashSource = BackgroundExecutors.flashGroup;
		collectSlotTargets().then(result -> super.attach());
	}

	@Override
	public final void detach() {
		super.detach();
		// Runs after the base detach and unregisters from the group if flashing; it is a no-op
		// when not flashing.
		setFlashing(false);
	}


	@Override
	public final void onActiveChanged(boolean on) {
		this.flashOn = on;
		notifyChanged(true, false, false, this, 1);
	}

	@Override
	public final boolean setState(boolean active, Object message) {
		// The requested state is ignored: every call triggers all slot actions and reports false.
		trigger(message);
		return false;
	}

	@Override
	public final float getLevel() {
		return 0f;
	}

	@Override
	public final boolean isOn() {
		return flashOn;
	}

	@Override
	public final void trigger(Object message) {
		for (BaseAction action : slots.get(0).actions)
			action.trigger(message);
	}

	@Override
	public final void setChannelMask(int channelMask) {}

	@Override
	public final void setLevel(float value, Object message) {}

	@Override
	public final void onValueChanged(Object message, int deviceId, boolean forChild) {
		updateFlashState();
	}

	@Override
	public final void onRefresh() {}

	@Override
	public final void onSlotStateChanged(boolean successCond) {
		super.onSlotStateChanged(successCond);
		updateFlashState();
	}

	private void updateFlashState() {
		for (BaseAction action : slots.get(0).actions) {
			// The first enabled action that is on turns flashing on; none, including an empty
			// slot, turns it off.
			if (action.isEnabled() && action.isOn()) {
				setFlashing(true);
				return;
			}
		}
		setFlashing(false);
	}

	private void setFlashing(boolean flashing) {
		// Repeated calls with the same value skip register/unregister and the change notification.
		if (this.flashing == flashing)
			return;
		this.flashing = flashing;
		if (flashing) {
			flashSource.register(this);
			notifyChanged(true, true, false, this, 1);
		} else {
			flashSource.unregister(this);
			// Cleared so isOn returns false once unregistered, whatever the last callback
			// delivered.
			flashOn = false;
			notifyChanged(true, true, false, this, 1);
		}
	}
}
