/*
 * Triggers every action in its single slot, and reports on only while every slot action's value
 * equals the integer onValue. It compares the raw value when a target has no mapping, and its
 * display value otherwise. onValueChanged forwards changes in isOn through notifyChanged. attach
 * defers the base attach until the slot activations resolve.
 */
package blob.action;

import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.list.ItemList;
import blob.math.FloatUtil;
import blob.mix.ServiceContext;
import blob.slot.ControlList;
import blob.controls.ControlNode;
import blob.tree2.TreeNode;
import blob.style.ColorValue;

public final class ToggleAction extends SlotAction {
	/**
	 * Caches the last reported isOn so notifications fire only on change.
	 */
	private boolean active;
	/**
	 * Compared against display values; defaults to 1, as does any unparseable config.
	 */
	private int onValue = 1;
	
	public ToggleAction(ServiceContext operationContext) {
		this(operationContext, "toggleValue", 2);
	}
	public ToggleAction(ServiceContext operationContext, String actionKey, int slotType) {
		super(actionKey, operationContext);
		ControlNode slot = new ControlNode("main", "Action", 20, new int[]{ 4 }, new int[]{ slotType });
		slot.actions.owner = this;
		slots.add(slot);
	}
	
	@Override
	public final String getTitle() {
		return "Toggle";
	}

	@Override
	public final String getSubtitle() {
		return "";
	}
	
	@Override
	public final ItemList<TreeNode> getSettingsMenu() {
		ItemList<TreeNode> menu = super.getSettingsMenu();
		menu.add(TreeNode.createField("On-Status", "onValue").setName("Defines which value should return \"On\" for this action"));
		return menu;
	}

	@Override
	public final void attach() {
		collectSlotTargets().then(result -> super.attach());
	}

	@Override
	public final void save(ApplicationContext config) {
		config.putString("onValue", String.valueOf(onValue));
		super.save(config);
	}

	@Override
	public final void load(ApplicationContext config) {
		onValue = parseOnValue(config.getString("onValue", ""));
		super.load(config);
	}

	@Override
	public final float getLevel() {
		return 0;
	}

	@Override
	public final boolean isOn() {
		ControlList sel = slots.get(0).actions;
		// An empty slot is never on.
		if (sel.isEmpty()) return false;
		
		for (BaseAction action : sel) {
			float value = action.getValue();
			ColorValue mapping = action.getValueMapping();
			if (mapping == null) {
				if (!FloatUtil.approxEquals(value, onValue))
					return false;
			} else {
				// With onValue 1, an action whose normalized value maps to display 1.0 counts as
				// on.
				if (!FloatUtil.approxEquals(mapping.toDisplay(mapping.normalize(value)), onValue))
					return false;
			}
		}
		return true;
	}

	@Override
	public final boolean setState(boolean push, Object message) {
		// push is ignored; every call triggers all slot actions.
		trigger(message);
		return false;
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
		boolean active = isOn();
		if (active != this.active) {
			this.active = active;
			notifyChanged(true, true, false, message, 1);
		}
	}

	@Override
	public final void onRefresh() {}
	
	/**
	 * "2" gives 2; "1.5" gives 1 because parseInt rejects it.
	 */
	private static int parseOnValue(String str) {
		if (str == null || str.isEmpty())
			return 1;
		try {
			return Integer.parseInt(str);
		}
		catch (NumberFormatException e) {
			return 1;
		}
	}
}
