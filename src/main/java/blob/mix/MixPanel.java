package blob.mix;

import blob.button.Button;
import blob.editor.RowView;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;

/**
 * The common controls of a reverb's mix: a bypass button and the level, size, pre-delay and width
 * knobs, side by side.
 */
public final class MixPanel extends RowView {
    public final Button bypassButton = place(new Button(context, "Bypass"));
    public final ArcKnob levelKnob = place(new ArcKnob(context));
    public final ArcKnob sizeKnob = place(new ArcKnob(context));
    public final ArcKnob preDelayKnob = place(new ArcKnob(context));
    public final ArcKnob widthKnob = place(new ArcKnob(context));

    public MixPanel(ScreenManager context) {
        super(context);
    }
}
