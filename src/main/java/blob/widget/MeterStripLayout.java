package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of a low and high pass filter: frequency, slope and resonance of each, the output and
 * the mode.
 */
public final class MeterStripLayout extends StripLayout {
    public final InputField lowFrequencyControl = field("Low Frequency");
    public final InputField lowSlopeControl = field("Low Slope");
    public final InputField highFrequencyControl = field("High Frequency");
    public final InputField highSlopeControl = field("High Slope");
    public final InputField lowResonanceControl = field("Low Resonance");
    public final InputField highResonanceControl = field("High Resonance");
    public final InputField outputControl = field("Output");
    public final Selector modeSelector = selector("Mode");

    public MeterStripLayout(ScreenManager context) {
        super(context);
    }
}
