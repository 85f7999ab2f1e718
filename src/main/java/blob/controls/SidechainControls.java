package blob.controls;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a side-chain section, side by side.
 */
public final class SidechainControls extends ControlsPanel {
	public final ModelToggle bypassToggle = place(new ModelToggle(context, "Bypass"));
	public final Knob freqKnob = place(new Knob(context));
	public final Knob qKnob = place(new Knob(context));
	public final ModelToggle modeToggle = place(new ModelToggle(context, "Mode"));
	public final TextView label = place(new TextView(context));

	public SidechainControls(ScreenManager context) {
		super(context);
	}
}
