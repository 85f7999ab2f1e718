package blob.widget;

import blob.input.InputField;
import blob.stage.ScreenManager;

/**
 * The strip of an equalizer band: its parameter, level, frequency, gain, width, slope, mode
 * switch, drive and output.
 */
public final class ChannelStripLayout extends StripLayout {
    public final InputField paramControl = field("Param");
    public final InputField levelControl = field("Level");
    public final InputField frequencyControl = field("Frequency");
    public final InputField gainControl = field("Gain");
    public final InputField widthControl = field("Width");
    public final InputField slopeControl = field("Slope");
    public final Switch modeSwitch = toggle("Mode");
    public final InputField driveControl = field("Drive");
    public final InputField outputControl = field("Output");

    public ChannelStripLayout(ScreenManager context) {
        super(context);
    }
}
