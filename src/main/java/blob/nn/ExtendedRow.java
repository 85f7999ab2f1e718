package blob.nn;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;

/**
 * A row of the channel table of a console with extended channel routing.
 */
public class ExtendedRow extends DeviceBlock {

    public ExtendedRow(DeviceTable<?> parent, int index) {
        super(parent, index);
    }
}
