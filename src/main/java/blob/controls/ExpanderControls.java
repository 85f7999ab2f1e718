package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a expander section, side by side.
 */
public final class ExpanderControls extends ControlsPanel {
	public final ModelToggle bypassToggle = place(new ModelToggle(context, "Bypass"));
	public final Knob driveKnob = place(new Knob(context));
	public final Knob toneKnob = place(new Knob(context));
	public final Knob thresholdKnob = place(new Knob(context));
	public final Knob ratioKnob = place(new Knob(context));
	public final Knob volumeKnob = place(new Knob(context));
	public final ModelToggle modeToggle = place(new ModelToggle(context, "Mode"));
	public final TextView label = place(new TextView(context));

	public ExpanderControls(ScreenManager context) {
		super(context);
	}
}
