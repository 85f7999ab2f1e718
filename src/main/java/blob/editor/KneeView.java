package blob.editor;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics knee view: a header and its knobs.
 */
public final class KneeView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob drive = place(new Knob(context));
    public final Knob tone = place(new Knob(context));
    public final Knob volume = place(new Knob(context));
    public final Knob depth = place(new Knob(context));

    public KneeView(ScreenManager context) {
        super(context);
    }
}
