package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a compressor or gate section, side by side.
 */
public final class DynamicsControls extends ControlsPanel {
	public final LevelCurve curve = place(new LevelCurve(context));
	public final Knob threshold = place(new Knob(context));
	public final Knob ratio = place(new Knob(context));
	public final ModelKnob attack = place(new ModelKnob(context));
	public final ModelKnob release = place(new ModelKnob(context));
	public final LevelCurve knee = place(new LevelCurve(context));

	public DynamicsControls(ScreenManager context) {
		super(context);
	}
}
