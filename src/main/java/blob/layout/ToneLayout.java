package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the tone module panel: a title over its controls.
 */
public final class ToneLayout extends ModuleLayout {
    public final Knob amountKnob = place(new Knob(context));
    public final Knob inputKnob = place(new Knob(context));
    public final Knob outputKnob = place(new Knob(context));
    public final Knob depthKnob = place(new Knob(context));
    public final Knob blendKnob = place(new Knob(context));
    public final MeterView meterView = place(new MeterView(context));

    public ToneLayout(ScreenManager context) {
        super(context);
    }
}
