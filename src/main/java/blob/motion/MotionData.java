package blob.motion;

import blob.dx.MotionDefaults;
import blob.ef.Palette;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;
import blob.tree4.ControlBase;
import blob.values.BooleanPreference;

/**
 * The real-time analyzer of a console: the levels of its points, the value that picks what it
 * measures and the value that picks where it taps the signal.
 */
public class MotionData extends ControlBase {
    protected final ChannelController<?> owner;
    public final int pointCount;
    /**
     * Filled in place by the console's reader, which then updates it with a null source.
     */
    public final ParamFactory<float[]> spectrum;
    /**
     * The frequency of each point, ascending: spaced evenly in log frequency from 20 Hz to
     * 20 kHz until the console's reader fills in its own.
     */
    public final float[] frequencies;
    public ValueModel<Integer> inputSelect;
    public ValueModel<?> tap;
    /**
     * Whether the analyzer's source follows the selected channel.
     */
    public BooleanPreference followFlag;

    public MotionData(ChannelController<?> owner, int pointCount) {
        this.owner = owner;
        this.pointCount = pointCount;
        this.spectrum = ParamFactory.create(new float[pointCount]);
        this.frequencies = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            float t = pointCount > 1 ? (float) i / (pointCount - 1) : 0f;
            frequencies[i] = (float) (20.0 * Math.pow(1000.0, t));
        }
    }

    /**
     * The value that picks what is measured; it is also this node's value.
     */
    @SuppressWarnings("unchecked")
    public MotionData addProperty(ValueModel<?> selection) {
        this.inputSelect = (ValueModel<Integer>) selection;
        setAttribute("", selection);
        return this;
    }

    public void addControl(ValueModel<?> tap) {
        this.tap = tap;
        setAttribute("tap", tap);
    }

    /**
     * The offsets of this source under the palette; none unless a subclass has its own.
     */
    public float[] getPalette(Palette palette) {
        return MotionDefaults.NO_OFFSET;
    }

    /**
     * The value of each point on the given scale, the points spread evenly over its positions.
     */
    public float[] getRange(ColorValue scale) {
        final float[] range = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            range[i] = scale.toValue(pointCount > 1 ? i / (float) (pointCount - 1) : 0.0f);
        }
        return range;
    }
}
