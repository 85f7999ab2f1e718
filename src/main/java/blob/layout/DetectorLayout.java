package blob.layout;

import blob.stage.ScreenManager;

/**
 * Layout of the detector module panel: a title over its knobs, eight mode lights, a reset button
 * and a threshold meter.
 */
public final class DetectorLayout extends ModuleLayout {
    public final KnobControl amountControl = place(new KnobControl(context, "Amount"));
    public final KnobControl floorControl = place(new KnobControl(context, "Floor"));
    public final KnobControl ceilingControl = place(new KnobControl(context, "Ceiling"));
    public final KnobControl depthControl = place(new KnobControl(context, "Depth"));
    public final Light modeLight0 = place(new Light(context));
    public final Light modeLight1 = place(new Light(context));
    public final Light modeLight2 = place(new Light(context));
    public final Light modeLight3 = place(new Light(context));
    public final Light modeLight4 = place(new Light(context));
    public final Light modeLight5 = place(new Light(context));
    public final Light modeLight6 = place(new Light(context));
    public final Light modeLight7 = place(new Light(context));
    public final StepButton resetButton = place(new StepButton(context, "Reset"));
    public final ThresholdMeter thresholdMeter = place(new ThresholdMeter(context));

    public DetectorLayout(ScreenManager context) {
        super(context);
    }
}
