package blob.session;

import blob.data.ObservableValue;

/**
 * Settings of the session that channel strip nodes are built for.
 */
public interface SessionSettings {
    /**
     * The level that the strip's meters and level indicators follow.
     */
    ObservableValue<Float> meterValue();
}
