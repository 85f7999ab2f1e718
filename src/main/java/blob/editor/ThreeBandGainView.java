package blob.editor;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a three band equalizer: the frequency and gain knobs of each band.
 */
public final class ThreeBandGainView extends RowView {
    public final Knob lowFreq = place(new Knob(context));
    public final Knob midFreq = place(new Knob(context));
    public final Knob highFreq = place(new Knob(context));
    public final Knob lowGain = place(new Knob(context));
    public final Knob midGain = place(new Knob(context));
    public final Knob highGain = place(new Knob(context));

    public ThreeBandGainView(ScreenManager context) {
        super(context);
    }
}
