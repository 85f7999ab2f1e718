package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a filter equalizer: the filter and shelf switches and the frequency and gain knobs of the low, mid and high bands.
 */
public final class FilterView extends RowView {
    public final Button filter = place(new Button(context, "Filter"));
    public final Button lowShelf = place(new Button(context, "Low Shelf"));
    public final Button highShelf = place(new Button(context, "High Shelf"));
    public final Knob lowFreq = place(new Knob(context));
    public final Knob midFreq = place(new Knob(context));
    public final Knob highFreq = place(new Knob(context));
    public final Knob lowGain = place(new Knob(context));
    public final Knob midGain = place(new Knob(context));
    public final Knob highGain = place(new Knob(context));

    public FilterView(ScreenManager context) {
        super(context);
    }
}
