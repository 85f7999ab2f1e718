package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of a notch filter: mix, its level, low, high and auto switches, and the frequency,
 * depth and width of its main, low and high notches, input and output.
 */
public final class TrackStripLayout extends StripLayout {
    public final InputField mixControl = field("Mix");
    public final Switch levelSwitch = toggle("Level");
    public final Switch lowSwitch = toggle("Low");
    public final Switch highSwitch = toggle("High");
    public final Switch autoSwitch = toggle("Auto");
    public final InputField frequencyControl = field("Frequency");
    public final InputField depthControl = field("Depth");
    public final InputField widthControl = field("Width");
    public final InputField lowFrequencyControl = field("Low Frequency");
    public final InputField lowDepthControl = field("Low Depth");
    public final InputField lowWidthControl = field("Low Width");
    public final InputField highFrequencyControl = field("High Frequency");
    public final InputField highDepthControl = field("High Depth");
    public final InputField highWidthControl = field("High Width");
    public final InputField inputControl = field("Input");
    public final InputField outputControl = field("Output");

    public TrackStripLayout(ScreenManager context) {
        super(context);
    }
}
