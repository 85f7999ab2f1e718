package blob.device;

import blob.devices.DeviceBlock;

/**
 * The effect rack of a console: its blocks, one a slot.
 */
public class DeviceTable<T extends DeviceBlock> {
    public T[] blocks;

    public int getBlockCount() {
        return blocks.length;
    }
}
