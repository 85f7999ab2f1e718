package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of a shelving equalizer: input, level, frequency, gain and slope, its low and high
 * shelves with their switches, its shape, output, and invert and link switches.
 */
public final class AuxStripLayout extends StripLayout {
    public final InputField inputControl = field("Input");
    public final InputField levelControl = field("Level");
    public final InputField frequencyControl = field("Frequency");
    public final InputField gainControl = field("Gain");
    public final InputField slopeControl = field("Slope");
    public final InputField lowFrequencyControl = field("Low Frequency");
    public final InputField lowGainControl = field("Low Gain");
    public final InputField highFrequencyControl = field("High Frequency");
    public final Selector shapeSelector = selector("Shape");
    public final InputField highGainControl = field("High Gain");
    public final InputField outputControl = field("Output");
    public final Switch highSwitch = toggle("High");
    public final Switch lowSwitch = toggle("Low");
    public final Switch invertSwitch = toggle("Invert");
    public final Switch linkSwitch = toggle("Link");

    public AuxStripLayout(ScreenManager context) {
        super(context);
    }
}
