package blob.editor;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics make-up gain view: a header and its knobs.
 */
public final class MakeupView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob volume = place(new Knob(context));
    public final Knob drive = place(new Knob(context));
    public final Knob delay = place(new Knob(context));
    public final Knob depth = place(new Knob(context));

    public MakeupView(ScreenManager context) {
        super(context);
    }
}
