/*
 * Level meter for a channel's RF level that acts as its own gauge. It has no ticks and three zones
 * derived from the model's RF range. A relay supplies the route, and each non-null route rebinds
 * the range and the meter's source.
 */
package blob.rf;

import blob.stage.ScreenManager;
import blob.devices.DeviceChannel;
import blob.routing16.DeviceRoute;
import blob.model2.ChangeListener;
import blob.scale.CurveSegment;
import blob.gauge.Gauge;
import blob.meter2.LevelMeter;

public final class RfMeter extends LevelMeter implements ChangeListener, Gauge {

    public final RfDataRelay relay = new RfDataRelay(this);
    /**
     * Defaults used before any model is bound; value holds the top of the range.
     */
    private float minValue = -100f;
    private float value = 0f;

    public RfMeter(ScreenManager context) {
        super(context, "rf-meter");
        setGauge(this);
    }

    public final void bindModel(final DeviceChannel m) {
        // Only the ends of the range are kept; the zone getters rebuild their segments from them
        // on each call.
        minValue = m.minRf;
        value = m.maxRf;
        setGauge(this);
        setSource(m.rfLevel);
    }

    @Override
    public final void dispose() {
        super.dispose();
        relay.unbind();
    }

    @Override
    public final float[] getTicks() {
        return new float[]{};
    }

    @Override
    public final String[] getTickLabels() {
        return new String[]{};
    }

    @Override
    public final CurveSegment.CurveSegmentBuilder getUpperZone() {
        // With minRf −100 and maxRf 0 the zones are lower −100 to −1, middle −1 to −0.5 and upper
        // −0.5 to 0.
        return new CurveSegment.CurveSegmentBuilder(value - .5f, value, .5f);
    }

    @Override
    public final CurveSegment.CurveSegmentBuilder getMiddleZone() {
        return new CurveSegment.CurveSegmentBuilder(value - 1f, value - .5f, .5f);
    }

    @Override
    public final CurveSegment.CurveSegmentBuilder getLowerZone() {
        return new CurveSegment.CurveSegmentBuilder(minValue, value - 1f, 1f);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        final DeviceRoute route = (DeviceRoute) value;
        if (route == null) {
            setEnabled(false);
        } else {
            setEnabled(true);
            bindModel(route.device);
        }
    }
}
