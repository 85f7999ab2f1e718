/*
 * Gives a channel one delay model, keyed by the config prefix plus "delay", starting at 0 and
 * created with the supplied range. The model is registered with the config bindings after being
 * attached.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.mixerhost.ModelHost;
import blob.module.DelayBase;
import blob.stripconfig.ChannelConfig;

public final class DelayModule extends DelayBase {

    public DelayModule(ChannelConfig config, ColorValue delayRange) {
        ModelHost control = (ModelHost) config.host;
        ValueModel<Float> delayModel =
                control.modelFactory.create(config.prefix + "delay", 0f, delayRange);
        setDelay(delayModel);
        config.bindings.register(delayModel);
    }
}
