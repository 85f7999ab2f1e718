package blob.entries;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;

/**
 * A slot of a console's rack that carries a title of its own, shown above the slot's label; null
 * where it has none.
 */
public class SlotEntry extends DeviceBlock {
    public String title;

    public SlotEntry(DeviceTable<?> parent, int index) {
        super(parent, index);
    }
}
