package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a transient shaper section, side by side.
 */
public final class TransientControls extends ControlsPanel {
	public final ModelToggle bypassToggle = place(new ModelToggle(context, "Bypass"));
	public final Knob driveKnob = place(new Knob(context));
	public final Knob toneKnob = place(new Knob(context));
	public final Knob attackKnob = place(new Knob(context));
	public final Knob releaseKnob = place(new Knob(context));
	public final Knob volumeKnob = place(new Knob(context));
	public final TextView label = place(new TextView(context));

	public TransientControls(ScreenManager context) {
		super(context);
	}
}
