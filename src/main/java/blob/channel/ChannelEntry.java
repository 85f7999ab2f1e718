package blob.channel;

import blob.entries.Scales;
import blob.mixing.LevelMixer;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.Arrays;

/**
 * One band of an equalizer or filter section, as a curve view and a preset see it.
 */
public interface ChannelEntry {
    int getIndex();

    String getName();

    /**
     * The band's on switch; its enabled value where it does not name one of its own.
     */
    default ValueModel<Boolean> getEnabled() {
        return getEnabledValue();
    }

    /**
     * The band's gain; its gain value where it does not name one of its own.
     */
    default ValueModel<Float> getGain() {
        return getGainValue();
    }

    /**
     * The band's frequency value; null where the band has no frequency.
     */
    default ValueModel<Float> getFrequency() {
        return getFrequencyValue();
    }

    /**
     * The band's quality value; null where the band has no quality.
     */
    default ValueModel<Float> getQ() {
        return getQValue();
    }

    /**
     * The on switch that the band keeps as a property; null where it keeps none.
     */
    default ValueModel<Boolean> getEnabledValue() {
        return null;
    }

    /**
     * The gain that the band keeps as a property; null where it keeps none.
     */
    default ValueModel<Float> getGainValue() {
        return null;
    }

    /**
     * The frequency that the band keeps as a property; null where it keeps none.
     */
    default ValueModel<Float> getFrequencyValue() {
        return null;
    }

    /**
     * The quality that the band keeps as a property; null where it keeps none.
     */
    default ValueModel<Float> getQValue() {
        return null;
    }

    /**
     * The mode that the band keeps as a property; null where it keeps none.
     */
    default ValueModel<Integer> getModeValue() {
        return null;
    }

    /**
     * The owner that handles the band's curve: the owner it reports to.
     */
    default ChannelHost asHandler() {
        return getHost();
    }

    /**
     * The bands that this entry stands for; itself alone where it holds no others.
     */
    default ChannelEntry[] getEntries() {
        return new ChannelEntry[] { this };
    }

    /**
     * Told when the band is bound next to another at a stage; a band that keeps no link ignores it.
     */
    default void onBinding(ChannelEntry next, int stage, Object sink) {
    }

    /**
     * The band's short code; its name where it has none.
     */
    default String getCode() {
        return getName();
    }

    /**
     * Null where the band has no type choice.
     */
    default ValueModel<Integer> getType() {
        return null;
    }

    /**
     * The model that drives the band's knob where it has no gain; null where it has none.
     */
    default ValueModel<Float> getLowerModel() {
        return null;
    }

    /**
     * The owner the band reports to; null where it has none.
     */
    default ChannelHost getHost() {
        return null;
    }

    /**
     * Null where the band has no offset.
     */
    default ValueModel<Float> getOffset() {
        return null;
    }

    /**
     * The band's mode value; null where the band has no mode.
     */
    default ValueModel<Integer> getMode() {
        return getModeValue();
    }

    /**
     * Null where the band has no level.
     */
    default ValueModel<Float> getLevel() {
        return null;
    }

    /**
     * Null where the band has no width.
     */
    default ValueModel<Float> getWidth() {
        return null;
    }

    /**
     * The model whose scale places the band along the curve: its frequency.
     */
    default ValueModel<Float> getModel() {
        return getFrequency();
    }

    /**
     * Null where the band has no scale.
     */
    default ValueModel<Float> getScale() {
        return null;
    }

    /**
     * Null where the band has no range.
     */
    default ValueModel<Float> getRangeModel() {
        return null;
    }

    /**
     * The unit the band's value is shown in; none where it has no unit.
     */
    default String getUnit() {
        return "";
    }

    /**
     * Writes the band's value; a band that keeps no value of its own ignores it.
     */
    default void set(Object value) {
    }

    /**
     * How many places the band takes along the curve; one where it stands alone.
     */
    default int getSize() {
        return 1;
    }

    /**
     * The band's label; its name where it has no label of its own.
     */
    default String getLabel() {
        return getName();
    }

    default String getDescription() {
        return "";
    }

    /**
     * Told of a change the band's owner made; a band that keeps no state of its own ignores it.
     */
    default void onChange(Object change) {
    }

    /**
     * Fills the levels with the band's curve; a band without a curve adds nothing, so all are 0.
     * Returns whether the band is on.
     */
    default boolean fillLevels(LevelMixer mixer, float[] levels, ChannelEntry entry, int index, boolean flag) {
        Arrays.fill(levels, 0f);
        ValueModel<Boolean> enabled = getEnabled();
        return enabled == null || enabled.getValue().booleanValue();
    }

    /**
     * The band's level at the sample; 0 for a band without a curve.
     */
    default float levelAt(Scales sample, ChannelEntry entry, int index) {
        return 0f;
    }

    /**
     * The level at the sample before the band's own gain; the level itself where the two are one.
     */
    default float baseLevelAt(Scales sample, ChannelEntry entry, int index) {
        return levelAt(sample, entry, index);
    }

    /**
     * Keeps a tag on the band; a band that shows no tag ignores it.
     */
    default void setTag(Object tag) {
    }

    default void applyTag(ChannelEntry entry, int index, Object tag) {
        entry.setTag(tag);
    }

    /**
     * Sets the band's gain, frequency, quality, level and width back to the defaults of their
     * scales, as coming from the source; a value without a scale is left as it is.
     */
    default void reset(Object source) {
        resetValue(getGain(), source);
        resetValue(getFrequency(), source);
        resetValue(getQ(), source);
        resetValue(getLevel(), source);
        resetValue(getWidth(), source);
    }

    private static void resetValue(ValueModel<Float> value, Object source) {
        if (value == null || value.getStyle() == null) {
            return;
        }
        ColorValue scale = value.getStyle();
        value.update(scale.denormalize(scale.getDefault()), source);
    }

    /**
     * The band's gain, as a frame of the console writes it.
     */
    default ValueModel<Float> level() {
        return getGain();
    }

    /**
     * The band's on switch, as a frame of the console writes it.
     */
    default ValueModel<Boolean> switchState() {
        return getEnabled();
    }
}
