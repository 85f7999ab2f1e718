package blob.nn;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;

/**
 * A row of the channel table with the slot values every console reports.
 */
public class BasicRow extends DeviceBlock {

    public BasicRow(DeviceTable<?> parent, int index) {
        super(parent, index);
    }
}
