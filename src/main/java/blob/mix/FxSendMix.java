package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;

/**
 * The mix of an effect send, by its channel offset in the template.
 */
public final class FxSendMix extends Mix {
    public FxSendMix(DeviceModel device, Channel template, int offset) {
        super(device, template, offset);
    }
}
