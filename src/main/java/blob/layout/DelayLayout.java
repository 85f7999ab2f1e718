package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the delay module panel: a title over its controls.
 */
public final class DelayLayout extends ModuleLayout {
    public final Knob amountKnob = place(new Knob(context));
    public final Knob depthKnob = place(new Knob(context));
    public final Knob ceilingKnob = place(new Knob(context));
    public final Knob floorKnob = place(new Knob(context));
    public final Knob timingKnob = place(new Knob(context));
    public final MeterView meterView = place(new MeterView(context));

    public DelayLayout(ScreenManager context) {
        super(context);
    }
}
