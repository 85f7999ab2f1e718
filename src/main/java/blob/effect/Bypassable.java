package blob.effect;

import blob.model2.ValueModel;

import java.util.List;

/**
 * An effect that can be bypassed and exposes its float parameters.
 */
public interface Bypassable extends ChannelState {
    int MAX_MODE = 15;

    ValueModel<Boolean> getBypass();

    List<ValueModel<Float>> getParameters();

    /**
     * Whether the effect is in the signal path: its switch, which holds the on state, is on.
     */
    default boolean isActive() {
        return Boolean.TRUE.equals(getBypass().getValue());
    }

    /**
     * The processing mode the stage works in, as a preset stores it: the lowest mode it supports,
     * or -1 when it supports none of the modes from 0 to {@link #MAX_MODE}.
     */
    default int getProcessingType() {
        for (int mode = 0; mode <= MAX_MODE; mode++) {
            if (isModeSupported(mode)) {
                return mode;
            }
        }
        return -1;
    }
}
