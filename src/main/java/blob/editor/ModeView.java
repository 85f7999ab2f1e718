package blob.editor;

import blob.button.Button;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics mode view: a header, its knobs and five option buttons.
 */
public final class ModeView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob delay = place(new Knob(context));
    public final Knob depth = place(new Knob(context));
    public final Knob drive = place(new Knob(context));
    public final Knob volume = place(new Knob(context));
    public final Option tone0 = place(new Option(context, "0"));
    public final Option tone1 = place(new Option(context, "1"));
    public final Option tone2 = place(new Option(context, "2"));
    public final Option tone3 = place(new Option(context, "3"));
    public final Option tone4 = place(new Option(context, "4"));

    public ModeView(ScreenManager context) {
        super(context);
    }

    /**
     * An option button that can also be shown checked without changing its bound model.
     */
    public static final class Option extends Button {
        public Option(ScreenManager context, String text) {
            super(context, text);
        }

        public void setChecked(boolean checked) {
            updateState(checked);
        }
    }
}
