package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a multiband equalizer: a gain knob per band and a button per frequency step of the low, low-mid and high-mid bands.
 */
public final class MultibandView extends RowView {
    public final Button lowFreq0 = place(new Button(context, "1"));
    public final Button lowFreq1 = place(new Button(context, "2"));
    public final Button lowFreq2 = place(new Button(context, "3"));
    public final Button lowFreq3 = place(new Button(context, "4"));
    public final Knob lowGain = place(new Knob(context));
    public final Button lowMidFreq0 = place(new Button(context, "1"));
    public final Button lowMidFreq1 = place(new Button(context, "2"));
    public final Button lowMidFreq2 = place(new Button(context, "3"));
    public final Knob lowMidGain = place(new Knob(context));
    public final Button hiMidFreq0 = place(new Button(context, "1"));
    public final Button hiMidFreq1 = place(new Button(context, "2"));
    public final Button hiMidFreq2 = place(new Button(context, "3"));
    public final Knob hiMidGain = place(new Knob(context));
    public final Knob hiGain = place(new Knob(context));

    public MultibandView(ScreenManager context) {
        super(context);
    }
}
