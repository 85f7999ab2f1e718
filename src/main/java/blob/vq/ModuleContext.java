package blob.vq;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;

/**
 * The effect rack that a plug-in module is placed in.
 */
public class ModuleContext extends DeviceTable<DeviceBlock> {
}
