/*
 * A bar meter with a fixed gauge of ten values, from -2 down to -20 in steps of 2, with no labels,
 * ticks or segments. updateLevel sets the level from the bound parameter divided by -100.
 */
package blob.insert;

import blob.bound.MappedParameter;
import blob.stage.ScreenManager;
import blob.scale.CurveSegment;
import blob.scale.Gauge;
import blob.meter2.BarMeter;

public final class GainStrip extends BarMeter {
    public GainStrip(final ScreenManager context) {
        super(context, new Gauge() {
            @Override
            public final float[] getValues() {
                return new float[] {-2, -4, -6, -8, -10, -12, -14, -16, -18, -20};
            }

            @Override
            public final String[] getLabels() {
                return null;
            }

            @Override
            public final CurveSegment.Builder getMajorTicks() {
                return null;
            }

            @Override
            public final CurveSegment.Builder getMinorTicks() {
                return null;
            }

            @Override
            public final CurveSegment.Builder getSegments() {
                return null;
            }
        });
    }

    @Override
    public final void updateLevel() {
        final MappedParameter parameter;

        // With no source bound, the level keeps its last value.
        if ((parameter = source) == null) {
            return;
        }

        // Source values are scaled down and inverted for the meter
        level = parameter.getValue() / -100.0f;
    }
}
