package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a three band equalizer: the frequency and gain knobs of each band and the type switches of the outer bands.
 */
public final class ThreeBandView extends RowView {
    public final Button lowType = place(new Button(context, "Low Type"));
    public final Knob lowFreq = place(new Knob(context));
    public final Knob midFreq = place(new Knob(context));
    public final Knob highFreq = place(new Knob(context));
    public final Knob lowGain = place(new Knob(context));
    public final Knob midGain = place(new Knob(context));
    public final Knob highGain = place(new Knob(context));
    public final Button highType = place(new Button(context, "High Type"));

    public ThreeBandView(ScreenManager context) {
        super(context);
    }
}
