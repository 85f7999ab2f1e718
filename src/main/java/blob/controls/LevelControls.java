package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a level section, side by side.
 */
public final class LevelControls extends ControlsPanel {
	public final LevelCurve curve = place(new LevelCurve(context));
	public final ModelToggle bypassToggle = place(new ModelToggle(context, "Bypass"));
	public final Knob driveKnob = place(new Knob(context));
	public final Knob toneKnob = place(new Knob(context));
	public final Knob levelKnob = place(new Knob(context));
	public final ModelToggle gainToggle = place(new ModelToggle(context, "Gain"));
	public final ModelKnob mixKnob = place(new ModelKnob(context));

	public LevelControls(ScreenManager context) {
		super(context);
	}
}
