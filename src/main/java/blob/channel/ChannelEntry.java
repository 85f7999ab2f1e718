package blob.channel;

import blob.model2.ValueModel;

/**
 * One band of an equalizer or filter section, as a curve view and a preset see it.
 */
public interface ChannelEntry {
    int getIndex();

    String getName();

    ValueModel<Boolean> getEnabled();

    ValueModel<Float> getGain();

    /**
     * Null where the band has no frequency.
     */
    default ValueModel<Float> getFrequency() {
        return null;
    }

    /**
     * Null where the band has no quality.
     */
    default ValueModel<Float> getQ() {
        return null;
    }

    /**
     * Null where the band has no type choice.
     */
    default ValueModel<Integer> getType() {
        return null;
    }
}
