package blob.effect;

import blob.model2.ValueModel;

import java.util.List;

/**
 * An effect that can be bypassed and exposes its float parameters.
 */
public interface Bypassable extends ChannelState {
    ValueModel<Boolean> getBypass();

    List<ValueModel<Float>> getParameters();
}
