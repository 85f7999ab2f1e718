package blob.cells;

import blob.act.TextLabel;
import blob.button.Button;
import blob.control.FloatTextConverter;
import blob.effect.Effect;
import blob.level.LevelMeter;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * The indicators of a strip cell: its meter, its gain, and whether its gate, dynamics and EQ are
 * in (each lit while it is not bypassed).
 */
public class StripIndicators extends Effect {
    public final LevelMeter meter;
    public final GainLabel gainLabel;
    public final Button gateLed;
    public final Button dynamicsLed;
    public final Button eqLed;

    public StripIndicators(ScreenManager context) {
        super(context);
        meter = new LevelMeter(context);
        gainLabel = new GainLabel(context);
        gateLed = led(context, "Gate");
        dynamicsLed = led(context, "Dyn");
        eqLed = led(context, "EQ");
        addChild(meter);
        addChild(gainLabel);
        addChild(gateLed);
        addChild(dynamicsLed);
        addChild(eqLed);
    }

    private static Button led(ScreenManager context, String text) {
        Button led = new Button(context, text, "led");
        led.inverted = true;
        led.focusable = false;
        return led;
    }

    @Override
    public void onBoundsChanged() {
        float meterWidth = boundsWidth / 4f;
        meter.layout(boundsX, boundsY, meterWidth, boundsHeight);
        float x = boundsX + meterWidth;
        float width = boundsWidth - meterWidth;
        float row = boundsHeight / 4f;
        gainLabel.layout(x, boundsY + row * 3f, width, row);
        gateLed.layout(x, boundsY + row * 2f, width, row);
        dynamicsLed.layout(x, boundsY + row, width, row);
        eqLed.layout(x, boundsY, width, row);
    }

    /**
     * A label that shows a level as text.
     */
    public static class GainLabel extends TextLabel {
        public GainLabel(ScreenManager context) {
            super(context, "");
        }

        @SuppressWarnings("unchecked")
        public void setConverter(FloatTextConverter converter) {
            bindText((ValueModel<String>) (ValueModel<?>) converter);
        }
    }
}
