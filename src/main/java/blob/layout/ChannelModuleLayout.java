package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the channel module panel: a title over its knobs, switches and meter.
 */
public final class ChannelModuleLayout extends ModuleLayout {
    public final Knob modeKnob = place(new Knob(context));
    public final Knob inputKnob = place(new Knob(context));
    public final Knob outputKnob = place(new Knob(context));
    public final Knob selectorKnob = place(new Knob(context));
    public final Toggle linkedToggle = place(new Toggle(context, "Link"));
    public final Toggle bypassToggle = place(new Toggle(context, "Bypass"));
    public final Toggle amountToggle = place(new Toggle(context, "Amount"));
    public final Toggle balanceToggle = place(new Toggle(context, "Balance"));
    public final Knob blendKnob = place(new Knob(context));
    public final Knob depthKnob = place(new Knob(context));
    public final MeterView meterView = place(new MeterView(context));

    public ChannelModuleLayout(ScreenManager context) {
        super(context);
    }
}
