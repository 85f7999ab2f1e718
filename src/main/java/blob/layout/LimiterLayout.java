package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the limiter module panel: a title over its controls.
 */
public final class LimiterLayout extends ModuleLayout {
    public final Knob outputKnob = place(new Knob(context));
    public final Knob selectorKnob = place(new Knob(context));
    public final Knob floorKnob = place(new Knob(context));
    public final Knob ceilingKnob = place(new Knob(context));
    public final Toggle depthToggle = place(new Toggle(context, "Depth"));
    public final Toggle enabledToggle = place(new Toggle(context, "On"));
    public final ThresholdMeter thresholdMeter = place(new ThresholdMeter(context));

    public LimiterLayout(ScreenManager context) {
        super(context);
    }
}
