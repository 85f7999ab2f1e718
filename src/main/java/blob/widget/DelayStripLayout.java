package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of a delay: level, time, feedback, cuts, spread, modulation, tone, input and output,
 * and its sync and ping-pong switches.
 */
public final class DelayStripLayout extends StripLayout {
    public final InputField levelControl = field("Level");
    public final InputField timeControl = field("Time");
    public final InputField feedbackControl = field("Feedback");
    public final InputField lowCutControl = field("Low Cut");
    public final InputField spreadControl = field("Spread");
    public final InputField highCutControl = field("High Cut");
    public final InputField modRateControl = field("Mod Rate");
    public final InputField toneControl = field("Tone");
    public final InputField modDepthControl = field("Mod Depth");
    public final InputField inputControl = field("Input");
    public final InputField outputControl = field("Output");
    public final Switch syncSwitch = toggle("Sync");
    public final Switch pingPongSwitch = toggle("Ping Pong");

    public DelayStripLayout(ScreenManager context) {
        super(context);
    }
}
