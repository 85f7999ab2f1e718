package blob.device;

import blob.devices.DeviceBlock;
import blob.tree4.ControlBase;

/**
 * The effect rack of a console: its blocks, one a slot.
 */
public class DeviceTable<T extends DeviceBlock> extends ControlBase {
    public T[] blocks;

    public int getBlockCount() {
        return blocks.length;
    }
}
