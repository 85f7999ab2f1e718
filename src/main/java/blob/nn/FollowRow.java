package blob.nn;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;

/**
 * A row of the channel table of a console whose selection follows between its channels.
 */
public class FollowRow extends DeviceBlock {

    public FollowRow(DeviceTable<?> parent, int index) {
        super(parent, index);
    }
}
