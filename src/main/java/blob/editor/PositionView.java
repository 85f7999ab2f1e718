package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics position view: a header and its knobs and option buttons.
 */
public final class PositionView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob volume = place(new Knob(context));
    public final Knob drive = place(new Knob(context));
    public final Button delay0 = place(new Button(context, "0"));
    public final Button delay1 = place(new Button(context, "1"));
    public final Button delay2 = place(new Button(context, "2"));
    public final Button depth0 = place(new Button(context, "0"));
    public final Button depth1 = place(new Button(context, "1"));
    public final Button depth2 = place(new Button(context, "2"));

    public PositionView(ScreenManager context) {
        super(context);
    }
}
