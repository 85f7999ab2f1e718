package blob.controls;

import blob.controls3.ControlBase;
import blob.controls3.ParamControl;
import blob.stage.ScreenManager;

/**
 * The settings page of a fader control: its default value and its fader, input and output modes.
 */
public final class FaderPanel extends BaseControl {
	public FaderPanel(ScreenManager context) {
		super(context);
	}

	@Override
	protected void addLines(ControlBase control) {
		ParamControl fader = (ParamControl) control;
		addLine("Default value " + fader.defaultValue);
		addLine("Fader mode " + fader.faderMode);
		addLine("Input mode " + fader.inputMode + ", output mode " + fader.outputMode);
	}
}
