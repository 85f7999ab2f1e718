package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;

/**
 * The mix of a channel of template type 4 (the aux channels), by its number among them.
 */
public final class MonoEffectMix extends Mix {
    public MonoEffectMix(DeviceModel device, Channel template, int index) {
        super(device, template, index);
    }
}
