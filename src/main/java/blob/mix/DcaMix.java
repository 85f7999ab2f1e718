package blob.mix;

import blob.device.DeviceModel;

/**
 * The mix of a DCA, by its number.
 */
public final class DcaMix extends Mix {
    public DcaMix(DeviceModel device, int dca) {
        super(device, null, dca);
    }
}
