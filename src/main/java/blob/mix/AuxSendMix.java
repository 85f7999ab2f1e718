package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;

/**
 * The mix of a channel of template type 7 (the matrices), by its number among them.
 */
public final class AuxSendMix extends Mix {
    public AuxSendMix(DeviceModel device, Channel template, int index) {
        super(device, template, index);
    }
}
