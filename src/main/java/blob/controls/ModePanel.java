package blob.controls;

import blob.controls3.ControlBase;
import blob.controls3.RotaryControl;
import blob.stage.ScreenManager;

/**
 * The settings page of a rotary control: the values it sends for a step up and a step down, and
 * how it counts steps.
 */
public final class ModePanel extends BaseControl {
	public ModePanel(ScreenManager context) {
		super(context);
	}

	@Override
	protected void addLines(ControlBase control) {
		RotaryControl rotary = (RotaryControl) control;
		addLine("Increment " + rotary.incrementValue + ", decrement " + rotary.decrementValue);
		addLine((rotary.supportsMultipleSteps ? "Multiple steps" : "Single steps") + (rotary.invert ? ", inverted" : ""));
		addLine("Factor " + rotary.fact);
	}
}
