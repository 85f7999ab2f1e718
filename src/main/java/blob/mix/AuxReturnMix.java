package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;

/**
 * The mix of a channel of template type 6 (the mains), by its number among them.
 */
public final class AuxReturnMix extends Mix {
    public AuxReturnMix(DeviceModel device, Channel template, int index) {
        super(device, template, index);
    }
}
