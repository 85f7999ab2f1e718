package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of a compressor: its on switch, the ratio, threshold and gain of its low and high
 * bands, and its ratio, attack, threshold, release, makeup, mix, output and knee.
 */
public final class CompressorStripLayout extends StripLayout {
    public final Switch enableSwitch = toggle("Enable");
    public final InputField lowRatioControl = field("Low Ratio");
    public final InputField lowThresholdControl = field("Low Threshold");
    public final InputField highRatioControl = field("High Ratio");
    public final InputField highThresholdControl = field("High Threshold");
    public final InputField highGainControl = field("High Gain");
    public final InputField lowGainControl = field("Low Gain");
    public final InputField ratioControl = field("Ratio");
    public final InputField attackControl = field("Attack");
    public final InputField thresholdControl = field("Threshold");
    public final InputField releaseControl = field("Release");
    public final InputField makeupControl = field("Makeup");
    public final InputField mixControl = field("Mix");
    public final InputField outputControl = field("Output");
    public final InputField kneeControl = field("Knee");

    public CompressorStripLayout(ScreenManager context) {
        super(context);
    }
}
