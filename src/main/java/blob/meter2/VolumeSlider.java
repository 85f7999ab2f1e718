/*
 * Places a parameter meter and a knob side by side and moves the knob vertically to match a value
 * model. onBoundsChanged gives the knob a square slot at the right and the meter the rest, then
 * repositions the knob if a model is set. Each change notification repeats that placement through
 * updateKnob.
 */
package blob.meter2;

import blob.clrouting.Dimens;
import blob.knob.Knob;
import blob.effect.Effect;
import blob.style.ColorValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

public final class VolumeSlider extends Effect implements ChangeListener {
    public final Meter<?> gauge;
    public ValueModel<Float> value;
    public final Knob knob;

    public VolumeSlider(ScreenManager screenManager, ParameterMeter meter) {
        super(screenManager);
        knob = new Knob(context);
        gauge = meter;
        addChild(meter);
        addChild(knob);
        // The slider starts enabled only when the meter is visible.
        setEnabled(meter.isVisible());
    }

    @Override
    public final void dispose() {
        // Only removal happens here; nothing in this class registers it on value.
        super.dispose();
        if (value != null) {
            value.removeListener(this);
        }
    }

    @Override
    public final void onBoundsChanged() {
        // The knob width is the smaller of 20 units and 30% of the width; with width 100 and a
        // unit of 4 it is 30, leaving 70 for the meter.
        float width = Math.min(Dimens.unit * 20f, boundsWidth * 0.3f);
        float w3 = boundsWidth - width;
        gauge.layout(boundsX, boundsY, w3, boundsHeight);
        knob.layout(boundsX + w3, boundsY, width, width);
        if (value != null) {
            value.getValue();
            updateKnob();
        }
    }

    /**
     * Requires value to be set. It normalises the model's value with its style, converts it to a
     * position through the meter and centres the knob there.
     */
    public final void updateKnob() {
        ValueModel<Float> m = value;
        ColorValue r = m.getStyle();
        float f = r.normalize(m.getValue());
        knob.boundsY = gauge.valueToAngle(f) - knob.boundsHeight * 0.5f;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        Float b = (Float) value;
        updateKnob();
    }
}
