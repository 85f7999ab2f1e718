package blob.controls;

import blob.controls3.ControlBase;
import blob.stage.ScreenManager;

/**
 * The settings page of an output control: the range and offset of the values it sends.
 */
public final class OutputPanel extends BaseControl {
	public OutputPanel(ScreenManager context) {
		super(context);
	}

	@Override
	protected void addLines(ControlBase control) {
		addLine("Range " + control.range + ", offset " + control.offset);
	}
}
