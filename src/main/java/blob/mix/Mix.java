package blob.mix;

import blob.channel.Channel;
import blob.device.DeviceModel;
import blob.model.ParameterSet;

/**
 * The mix of one channel on the console: the console model it belongs to, the channel template it
 * was made from (null where the channel is known by number only) and its number.
 */
public abstract class Mix extends ParameterSet {
    public final DeviceModel device;
    public final Channel template;
    public final int index;

    protected Mix(DeviceModel device, Channel template, int index) {
        this.device = device;
        this.template = template;
        this.index = index;
    }
}
