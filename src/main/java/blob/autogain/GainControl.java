package blob.autogain;

import blob.model2.ValueModel;
import blob.channel.Channel;

/**
 * Access to gain control state and per-channel tracking
 */
public interface GainControl {
    ValueModel<Boolean> getAdjusterEnabled();

    ValueModel<Boolean> getRegistryEnabled();

    GainTarget getState(Channel ch);

    void startTracking(Channel ch);

    void stopTracking(Channel ch);
}
