package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a cut filter: low and high cut switches with their frequency and gain knobs.
 */
public final class CutView extends RowView {
    public final Button lowCut = place(new Button(context, "Low Cut"));
    public final Knob lowFreq = place(new Knob(context));
    public final Knob lowGain = place(new Knob(context));
    public final Knob highGain = place(new Knob(context));
    public final Knob highFreq = place(new Knob(context));
    public final Button highCut = place(new Button(context, "High Cut"));

    public CutView(ScreenManager context) {
        super(context);
    }
}
