package blob.label;

import blob.controls.BaseControl;
import blob.controls3.ControlBase;
import blob.stage.ScreenManager;
import blob.surface.Labeled;

/**
 * The settings page of a control that shows a label on the device: the label it shows.
 */
public final class LabelPanel extends BaseControl {
	public LabelPanel(ScreenManager context) {
		super(context);
	}

	@Override
	protected void addLines(ControlBase control) {
		addLine("Label " + ((Labeled) control).getLabel());
	}
}
