package blob.devices;

import blob.device.DeviceTable;

/**
 * One slot of a console's effect rack.
 */
public class DeviceBlock {
    public final DeviceTable<?> parent;
    public final int index;

    public DeviceBlock(DeviceTable<?> parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
