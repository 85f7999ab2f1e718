package blob.mix;

import blob.button.Button;
import blob.editor.RowView;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;

/**
 * The controls of a simple mix: a bypass button and the dry, wet and width knobs, side by side.
 */
public final class SimpleMixPanel extends RowView {
    public final Button bypassButton = place(new Button(context, "Bypass"));
    public final ArcKnob dryKnob = place(new ArcKnob(context));
    public final ArcKnob wetKnob = place(new ArcKnob(context));
    public final ArcKnob widthKnob = place(new ArcKnob(context));

    public SimpleMixPanel(ScreenManager context) {
        super(context);
    }
}
