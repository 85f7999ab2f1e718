/*
 * Sets the value of every action in one slot through a Ramp, in one of three modes. "abs" ramps to
 * onValue or offValue depending on the requested state. "rel" and "inc" step each target up or
 * down by onValue. isOn compares targets with onValue in abs mode, reads a per-channel flag stored
 * under this action's uid in rel mode, and is always false in inc mode. Values are plain display
 * numbers or percentages, mapped through each target's ColorValue. Ramp start and finish toggle
 * the ramping flag on every target.
 */
package blob.action;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.fx.Ramp;
import blob.list.ItemList;
import blob.math.FloatUtil;
import blob.meter.MeterBinding;
import blob.mix.ServiceContext;
import blob.slot.ControlList;
import blob.controls.ControlNode;
import blob.tree2.TreeNode;
import blob.util.Functions;
import blob.style.ColorValue;

public final class SetValueAction extends SlotAction implements Ramp.Listener {
	/**
	 * mode is "abs", "rel" or "inc"; any other string takes the abs paths in isOn and setState.
	 */
	Value onValue = new Value();
	Value offValue = new Value();
	/**
	 * Fade time in milliseconds; the initial zero-length ramp is replaced on each attach.
	 */
	float fadeTime = 150f;
	String mode = "abs";

	private boolean active = false;
	private Ramp ramp = new Ramp(0f);

	public SetValueAction(ServiceContext manager) {
		this(manager, "setValue", 2);
	}

	public SetValueAction(ServiceContext manager, String actionKey, int slotType) {
		super(actionKey, manager);
		ControlNode slot = new ControlNode("main", "Action", 20, new int[]{
			2, 4
		}, new int[]{ slotType });
		slot.actions.owner = this;
		slots.add(slot);
	}

	@Override
	public final String getTitle() {
		if ("abs".equals(mode))
			return "Set value to " + onValue.format();
		else
			return "Set value " + onValue.format();
	}

	@Override
	public final String getSubtitle() {
		return "";
	}

	@Override
	public final void attach() {
		// The ramp is rebuilt here, so a fadeTime changed by load takes effect at the next attach.
		ramp = new Ramp(fadeTime);
		ramp.listener = this;
		// active is seeded before collecting targets, because the collection's completion calls
		// onSlotStateChanged, which compares isOn against it.
		active = readFeedbackState();
		collectSlotTargets();
	}

	@Override
	public final void detach() {
		ramp.cancel();
		super.detach();
	}

	@Override
	public final ItemList<TreeNode> getSettingsMenu() {
		ItemList<TreeNode> menu = super.getSettingsMenu();
		TreeNode mode = TreeNode.create("Mode");
		mode.key = "mode";
		TreeNode absolute = TreeNode.create("Absolute");
		absolute.value = "abs";
		mode.addChild(absolute);
		TreeNode relative = TreeNode.create("Relative");
		relative.value = "rel";
		mode.addChild(relative);
		TreeNode increment = TreeNode.create("In/Decrement");
		increment.value = "inc";
		mode.addChild(increment);
		menu.add(mode);
		String comment = "\nYou can use percent values as well (e.g. 50%)";
		menu.add(TreeNode.createField("Set value", "onValue").setName("Value that should be set." + comment));
		TreeNode unsetNode = TreeNode.createField("Unset value", "offValue").setName("Value that should be set setting the action to off." + comment);
		// This listener yields true only while the stored mode is "abs", the one mode in which
		// setState uses offValue.
		unsetNode.listener = (Functions.Func<Boolean, ApplicationContext>) ctx -> "abs".equals(ctx.getString("mode", ""));
		menu.add(unsetNode);
		menu.add(TreeNode.createField("Fade time (ms)", "fade"));
		return menu;
	}

	@Override
	public final void save(ApplicationContext config) {
		config.putString("offValue", offValue.format());
		config.putString("onValue", onValue.format());
		config.putString("mode", mode);
		config.putString("fade", String.valueOf(fadeTime));
		super.save(config);
	}

	@Override
	public final void load(ApplicationContext config) {
		// A missing or unparseable offValue becomes 0 and onValue becomes 1; fade is clamped to
		// 0..10000, so "12000" gives 10000 and a missing one gives 0.
		offValue = parseValue(config.getString("offValue", ""), 0f);
		onValue = parseValue(config.getString("onValue", ""), 1f);
		mode = config.getString("mode", "abs");
		fadeTime = Math.max(0, Math.min(10000, parseFloatOr(config.getString("fade", ""), 0)));
		super.load(config);
	}

	@Override
	public final float getLevel() {
		return 0;
	}

	@Override
	public final boolean isOn() {
		if ("inc".equals(mode))
			return false;
		if ("rel".equals(mode))
			return readFeedbackState();

		ControlList sel = slots.get(0).actions;
		if (sel.isEmpty()) return false;

		// Every target must match, and an empty slot is off. Without a mapping, the raw value is
		// compared. With a mapping, the normalized value is compared to a percent fraction
		// directly, or to the display value converted, clamped and snapped.
		for (BaseAction action : sel) {
			float value = action.getValue();
			ColorValue mapping = action.getValueMapping();
			if (mapping == null) {
				if (!FloatUtil.approxEquals(value, onValue.value))
					return false;
				continue;
			}
			float normalized = mapping.normalize(value);
			if (onValue.percent
					? !FloatUtil.approxEquals(normalized, onValue.value)
					: !FloatUtil.approxEquals(normalized, mapping.snap(mapping.clamp(mapping.fromDisplay(onValue.value)))))
				return false;
		}
		return true;
	}

	@Override
	public final void onSlotStateChanged(boolean successCond) {
		super.onSlotStateChanged(successCond);
		onValueChanged(null, 0, false);
	}

	@Override
	public final void onValueChanged(Object message, int deviceId, boolean forChild) {
		boolean active = isOn();
		if (active != this.active) {
			this.active = active;
			notifyChanged(true, true, false, message, 1);
		}
	}

	/**
	 * The first action that has a channel holds the flag keyed by getUid(); with none, the cached
	 * active is returned.
	 */
	private boolean readFeedbackState() {
		for (BaseAction action : slots.get(0).actions) {
			Channel chan = action.getChannel();
			if (chan == null)
				continue;
			return chan.flags.getBoolean(getUid(), false);
		}
		// No channel found
		return active;
	}

	private void setActiveState(boolean active) {
		for (BaseAction action : slots.get(0).actions) {
			Channel chan = action.getChannel();
			if (chan == null)
				continue;
			// Writes the same flag that readFeedbackState reads, then only the first channel
			// found.
			chan.flags.setBoolean(getUid(), active);
			break;
		}
		this.active = active;
		notifyChanged(true, true, false, this, 1);
	}

	@Override
	public final boolean setState(boolean active, Object message) {
		// A running rel/inc ramp is jumped to its end values first, so the next step starts from
		// the previous target. Example: with 10% at 0.5 ramping to 0.6, a second press aims at
		// 0.7.
		if (ramp.running && ("rel".equals(mode) || "inc".equals(mode))) {
			ramp.pause();
			for (Ramp.Track track : ramp.tracks) {
				track.currentValue = track.endValue;
				track.applyValue(track.endValue);
			}
		}

		ramp.cancel();
		if ("rel".equals(mode) || "inc".equals(mode)) {
			setActiveState(active);
			// With percent 10% (0.1) and a normalized 0.5, setting off gives clamp(0.4). Plain
			// values are added in display units and converted back.
			float dir = active ? 1f : -1f;
			for (BaseAction action : slots.get(0).actions) {
				ColorValue cv = action.getValueMapping();
				if (cv == null)
					continue;
				float orgValue = cv.normalize(action.getValue());
				float newValue = onValue.percent ? cv.snap(cv.clamp(orgValue + onValue.value * dir)) : cv.snap(cv.clamp(cv.fromDisplay(cv.toDisplay(orgValue) + onValue.value * dir)));
				ramp.addTarget(new MeterBinding(action, true), newValue);
			}
			ramp.start(message);
			return false;
		}

		// In abs mode the ramp is cancelled and restarts from each target's current value; targets
		// without a mapping are skipped.
		Value value = active ? onValue : offValue;

		// Set
		for (BaseAction action : slots.get(0).actions) {
			ColorValue cv = action.getValueMapping();
			if (cv == null)
				continue;

			float newValue = value.percent ? cv.snap(cv.clamp(value.value)) : cv.snap(cv.clamp(cv.fromDisplay(value.value)));
			ramp.addTarget(new MeterBinding(action, true), newValue);
		}
		ramp.start(message);
		return false;
	}

	@Override
	public final void trigger(Object message) {
		// Toggles from the current isOn; in inc mode that always means setState(true).
		setState(!isOn(), message);
	}

	@Override
	public final void setChannelMask(int channelMask) {}

	@Override
	public final void setLevel(float value, Object message) {}

	@Override
	public final void onRefresh() {}

	@Override
	public final void onRampStarted() {
		for (BaseAction action : slots.get(0).actions)
			action.setRamping(true);
	}

	@Override
	public final void onRampFinished() {
		for (BaseAction action : slots.get(0).actions)
			action.setRamping(false);
	}

	static final class Value {
		public boolean percent;
		public float value;

		public final String format() {
			// Percent is stored as a fraction, so 0.5 formats as "50.0%", which parseValue reads
			// back as 0.5.
			return percent ? value * 100f + "%" : String.valueOf(value);
		}
	}

	/**
	 * "150%" clamps to 1, "-20%" gives -0.2, "0,5" gives 0.5; non-percent values are not clamped.
	 */
	private static Value parseValue(String str, float ex) {
		Value result = new Value();
		result.percent = str.endsWith("%");
		result.value = parseFloatOr(str.replace("%", ""), ex);
		if (result.percent)
			result.value = Math.min(1f, Math.max(-1f, result.value / 100f));
		return result;
	}

	private static float parseFloatOr(String str, float ex) {
		if (str == null || str.isEmpty())
			return ex;
		// Accepts a comma as decimal separator; text that still fails parsing returns the
		// fallback.
		str = str.replace(',', '.');
		try {
			return Float.parseFloat(str);
		}
		catch (NumberFormatException e) {
			return ex;
		}
	}

}
