package blob.layout;

import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * Layout of the compressor module panel: a title over its controls.
 */
public final class CompressorLayout extends ModuleLayout {
    public final Knob amountKnob = place(new Knob(context));
    public final Knob depthKnob = place(new Knob(context));
    public final Knob modeKnob = place(new Knob(context));
    public final Toggle blendToggle = place(new Toggle(context, "Blend"));
    public final Knob outputKnob = place(new Knob(context));
    public final Knob balanceKnob = place(new Knob(context));
    public final Toggle linkedToggle = place(new Toggle(context, "Link"));
    public final MeterView levelMeter = place(new MeterView(context));

    public CompressorLayout(ScreenManager context) {
        super(context);
    }
}
