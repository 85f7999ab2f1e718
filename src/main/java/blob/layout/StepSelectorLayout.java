package blob.layout;

import blob.act.TextLabel;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * Layout of the step selector module panel: a title over five step buttons, its knobs, the step
 * display and a meter.
 */
public final class StepSelectorLayout extends ModuleLayout {
    public final StepButton stepButton0 = place(new StepButton(context, "1"));
    public final StepButton stepButton1 = place(new StepButton(context, "2"));
    public final StepButton stepButton2 = place(new StepButton(context, "3"));
    public final StepButton stepButton3 = place(new StepButton(context, "4"));
    public final StepButton stepButton4 = place(new StepButton(context, "5"));
    public final Knob outputKnob = place(new Knob(context));
    public final Knob inputKnob = place(new Knob(context));
    public final Knob floorKnob = place(new Knob(context));
    public final Knob ceilingKnob = place(new Knob(context));
    public final ValueDisplay stepDisplay = place(new ValueDisplay(context));
    public final MeterView meterView = place(new MeterView(context));

    public StepSelectorLayout(ScreenManager context) {
        super(context);
    }

    /**
     * Shows the value of the model it is attached to as text, and follows its changes.
     */
    public static final class ValueDisplay extends TextLabel {
        private ValueModel<Object> source;

        public ValueDisplay(ScreenManager context) {
            super(context, "");
        }

        @SuppressWarnings("unchecked")
        public void attach(ValueModel<?> model) {
            if (source != null) source.removeListener(this);
            source = (ValueModel<Object>) model;
            if (source == null) {
                setText("");
                return;
            }
            source.addListener(this);
            dataChanged(source.getValue(), source);
        }

        @Override
        public void dataChanged(Object value, Object origin) {
            setText(value == null ? "" : String.valueOf(value));
        }
    }
}
