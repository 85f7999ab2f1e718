package blob.effect;

import blob.model2.ValueModel;

import java.util.List;

/**
 * An effect that can be bypassed and exposes its float parameters.
 */
public interface Bypassable extends ChannelState {
    ValueModel<Boolean> getBypass();

    List<ValueModel<Float>> getParameters();

    /**
     * Whether the effect is in the signal path, that is not bypassed.
     */
    default boolean isActive() {
        return !Boolean.TRUE.equals(getBypass().getValue());
    }
}
