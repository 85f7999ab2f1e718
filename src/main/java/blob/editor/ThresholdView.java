package blob.editor;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics threshold view: a header and its knobs.
 */
public final class ThresholdView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob volume = place(new Knob(context));
    public final Knob drive = place(new Knob(context));
    public final Knob tone = place(new Knob(context));
    public final Knob delay = place(new Knob(context));
    public final Knob depth = place(new Knob(context));
    public final Knob mode = place(new Knob(context));

    public ThresholdView(ScreenManager context) {
        super(context);
    }
}
