package blob.channel;

import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tap.Tap;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

import java.util.HashMap;
import java.util.Map;

/**
 * A band or unit of a section: the models of its switch, frequency, gain, quality and type and,
 * for a row, of its mix, level, pan and trim, set by the builder of the section.
 */
public class ChannelUnit extends ControlBase implements blob.band.Row {
    public final int index;
    public final Object owner;
    /**
     * The group of channels the unit belongs to, and the unit's position among all channels.
     */
    public Channel base;
    public int offset;
    public int defaultValue;
    public Tap[] taps = new Tap[0];
    /**
     * The number the console gives the unit's channel, and whether the unit shows its own name.
     */
    public ValueModel<Float> channelId;
    public ValueModel<Boolean> nameField;
    private ValueModel<Boolean> enabled;
    private ValueModel<Float> frequency;
    private ValueModel<Float> gain;
    private ValueModel<Float> q;
    private ValueModel<Integer> type;
    private ValueModel<Integer> mode;
    private ValueModel<Float> mix;
    private ValueModel<Float> level;
    private ValueModel<Float> pan;
    private ValueModel<Float> trim;
    private ValueModel<Float> width;
    private ValueModel<?> binding;
    private ValueModel<?> derived;
    private final Map<String, ValueModel<?>> params = new HashMap<>();

    public ChannelUnit(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * The band's number counted from 1; empty for a band outside a section.
     */
    @Override
    public String getName() {
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    @Override
    public ValueModel<Float> getFrequency() {
        return frequency;
    }

    public void setFrequency(ValueModel<Float> frequency) {
        this.frequency = frequency;
    }

    @Override
    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }

    @Override
    public ValueModel<Float> getQ() {
        return q;
    }

    public void setQ(ValueModel<Float> q) {
        this.q = q;
    }

    @Override
    public ValueModel<Integer> getType() {
        return type;
    }

    public void setType(ValueModel<Integer> type) {
        this.type = type;
    }

    public ValueModel<Integer> getMode() {
        return mode;
    }

    public void setMode(ValueModel<Integer> mode) {
        this.mode = mode;
    }

    public ValueModel<Float> getMix() {
        return mix;
    }

    public void setMix(ValueModel<Float> mix) {
        this.mix = mix;
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }

    public ValueModel<Float> getWidth() {
        return width;
    }

    /**
     * A band's width, which is also its Q.
     */
    public void setWidth(ValueModel<Float> width) {
        this.width = width;
        this.q = width;
    }

    public ValueModel<?> getBinding() {
        return binding;
    }

    public void setBinding(ValueModel<?> binding) {
        this.binding = binding;
    }

    public void setEnableBinding(ValueModel<Boolean> enabled) {
        setEnabled(enabled);
    }

    public void setDerived(ValueModel<?> derived) {
        this.derived = derived;
    }

    @Override
    public ParameterDef addModeBinding(ValueModel<Integer> mode) {
        setMode(mode);
        return super.addModeBinding(mode);
    }

    /**
     * The band's three values in the order a frame of the console writes them: gain, frequency
     * and quality.
     */
    public ValueModel<Float> xValue() {
        return getGain();
    }

    public ValueModel<Float> yValue() {
        return getFrequency();
    }

    public ValueModel<Float> zValue() {
        return getQ();
    }

    public ValueModel<Integer> mode() {
        return getMode();
    }

    public ValueModel<Float> getGainModel() {
        return gain;
    }

    public ValueModel<Float> getQModel() {
        return q;
    }

    public ValueModel<Float> getLevelModel() {
        return level;
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> getParam(TypedKey<T> key) {
        return (ValueModel<T>) params.get(key.name);
    }

    public <T> ValueModel<T> param(TypedKey<T> key) {
        return getParam(key);
    }

    public <T> void setParam(TypedKey<T> key, ValueModel<T> value) {
        params.put(key.name, value);
    }

    public void setOn(ValueModel<Boolean> on) {
        setEnabled(on);
    }

    public ValueModel<Boolean> getActiveParam() {
        return getEnabled();
    }

    public void setShape(ValueModel<Integer> shape) {
        setType(shape);
    }

    public ValueModel<Integer> getShape() {
        return getType();
    }

    /**
     * The unit's choice among its types.
     */
    public ValueModel<Integer> getChoiceModel() {
        return getType();
    }

    public void setFreq(ValueModel<Float> freq) {
        setFrequency(freq);
    }

    public ValueModel<Float> getFreq() {
        return getFrequency();
    }

    public ValueModel<Float> getTrim() {
        return trim;
    }

    public void setTrim(ValueModel<Float> trim) {
        this.trim = trim;
    }

    /**
     * The unit's level at the point of its curve that the sample stands at.
     */
    @Override
    public float levelAt(Scales sample, ChannelEntry entry, int index) {
        return levelAt(index);
    }

    /**
     * The unit's level at point x of its curve; 0 for a unit without a curve.
     */
    public float levelAt(int x) {
        return 0f;
    }

    /**
     * A band with no owner that sits in a row of its own, such as an input gain or a high-pass
     * filter.
     */
    public static class RowBase extends ChannelUnit implements blob.band.Row {
        public RowBase() {
            super(-1, null);
        }
    }

    /**
     * A band with no owner and no type of its own, such as a low-pass filter.
     */
    public static class Plain extends ChannelUnit {
        public Plain() {
            super(-1, null);
        }
    }

    /**
     * A filter band with no owner whose type choice comes from the subclass.
     */
    public static class Filter extends ChannelUnit {
        public Filter() {
            super(-1, null);
        }
    }

    /**
     * A second band with no owner in a row of its own, such as the upper edge of a range.
     */
    public static class RowAlt extends ChannelUnit implements blob.band.Row {
        public RowAlt() {
            super(-1, null);
        }
    }

    /**
     * A band with no owner in a row of its own that carries a mix level.
     */
    public static class MixRow extends ChannelUnit {
        public MixRow() {
            super(-1, null);
        }
    }

    /**
     * A high-pass filter band with no owner.
     */
    public static class HighPass extends ChannelUnit {
        public HighPass() {
            super(-1, null);
        }
    }

    /**
     * A low-pass filter band with no owner.
     */
    public static class LowPass extends ChannelUnit {
        public LowPass() {
            super(-1, null);
        }
    }
}
