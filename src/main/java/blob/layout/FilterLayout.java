package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the filter module panel: a title over its controls.
 */
public final class FilterLayout extends ModuleLayout {
    public final Knob amountKnob = place(new Knob(context));
    public final Knob depthKnob = place(new Knob(context));
    public final Toggle enabledToggle = place(new Toggle(context, "On"));
    public final MeterView meterView = place(new MeterView(context));

    public FilterLayout(ScreenManager context) {
        super(context);
    }
}
