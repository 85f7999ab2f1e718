package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a compressor section, side by side.
 */
public final class CompressorControls extends ControlsPanel {
	public final LevelCurve levelCurve = place(new LevelCurve(context));
	public final ModelToggle bypassToggle = place(new ModelToggle(context, "Bypass"));
	public final Knob driveKnob = place(new Knob(context));
	public final Knob ratioKnob = place(new Knob(context));
	public final Knob attackKnob = place(new Knob(context));
	public final Knob releaseKnob = place(new Knob(context));
	public final ModelKnob kneeKnob = place(new ModelKnob(context));
	public final ModelToggle modeToggle = place(new ModelToggle(context, "Side-chain"));

	public CompressorControls(ScreenManager context) {
		super(context);
	}
}
