package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;

/**
 * The mix of a channel of template type 5, by its number among the channels of that type.
 */
public final class SendEffectMix extends Mix {
    public SendEffectMix(DeviceModel device, Channel template, int index) {
        super(device, template, index);
    }
}
