package blob.autogain;

import blob.model2.ValueModel;
import blob.control.NullGuard;
import blob.param.ParamFactory;
import blob.channel.Channel;

/**
 * Gain control that does nothing, with all state fixed to disabled
 */
public final class DisabledGain implements GainControl {
    // global adjust state control fixed to disable
    ValueModel<Boolean> enabled = NullGuard.guard(ParamFactory.create(Boolean.FALSE));

    @Override
    public ValueModel<Boolean> getAdjusterEnabled() {
        return enabled;
    }

    @Override
    public ValueModel<Boolean> getRegistryEnabled() {
        return enabled;
    }

    @Override
    public GainTarget getState(Channel ch) {
        return null;
    }

    @Override
    public void startTracking(Channel ch) {
    }

    @Override
    public void stopTracking(Channel ch) {
    }
}
