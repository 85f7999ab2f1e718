package blob.editor;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a bass boost equalizer: boost, attenuation, frequency and width knobs for the bass, boost and frequency for the mids and attenuation and shelf frequency for the highs.
 */
public final class BassBoostView extends RowView {
    public final Knob bassBoost = place(new Knob(context));
    public final Knob bassAtten = place(new Knob(context));
    public final Knob bassFreq = place(new Knob(context));
    public final Knob bassWidth = place(new Knob(context));
    public final Knob midBoost = place(new Knob(context));
    public final Knob midFreq = place(new Knob(context));
    public final Knob highAtten = place(new Knob(context));
    public final Knob highShelfFreq = place(new Knob(context));

    public BassBoostView(ScreenManager context) {
        super(context);
    }
}
