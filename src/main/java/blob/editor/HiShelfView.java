package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of an equalizer with a high shelf: frequency and gain knobs of three bands, the shelf switch, its Q and the phase switch.
 */
public final class HiShelfView extends RowView {
    public final Knob lowFreq = place(new Knob(context));
    public final Knob midFreq = place(new Knob(context));
    public final Knob highFreq = place(new Knob(context));
    public final Knob lowGain = place(new Knob(context));
    public final Knob midGain = place(new Knob(context));
    public final Knob highGain = place(new Knob(context));
    public final Button hiShelf = place(new Button(context, "Hi Shelf"));
    public final Knob hiQ = place(new Knob(context));
    public final Button phase = place(new Button(context, "Phase"));

    public HiShelfView(ScreenManager context) {
        super(context);
    }
}
