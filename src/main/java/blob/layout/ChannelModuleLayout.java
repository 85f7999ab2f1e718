package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the channel module panel: a title over its knobs, switches and meter.
 */
public final class ChannelModuleLayout extends ModuleLayout {
    public final Knob modeKnob;
    public final Knob inputKnob;
    public final Knob outputKnob;
    public final Knob selectorKnob;
    public final Toggle linkedToggle;
    public final Toggle bypassToggle;
    public final Toggle amountToggle;
    public final Toggle balanceToggle;
    public final Knob blendKnob;
    public final Knob depthKnob;
    public final MeterView meterView;

    public ChannelModuleLayout(ScreenManager context) {
        super(context);
        modeKnob = new Knob(context);
        addChild(modeKnob);
        inputKnob = new Knob(context);
        addChild(inputKnob);
        outputKnob = new Knob(context);
        addChild(outputKnob);
        selectorKnob = new Knob(context);
        addChild(selectorKnob);
        linkedToggle = new Toggle(context, "Link");
        addChild(linkedToggle);
        bypassToggle = new Toggle(context, "Bypass");
        addChild(bypassToggle);
        amountToggle = new Toggle(context, "Amount");
        addChild(amountToggle);
        balanceToggle = new Toggle(context, "Balance");
        addChild(balanceToggle);
        blendKnob = new Knob(context);
        addChild(blendKnob);
        depthKnob = new Knob(context);
        addChild(depthKnob);
        meterView = new MeterView(context);
        addChild(meterView);
    }
}
