package blob.effects6;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.plugin.MultibandPlugin;

/**
 * The virtual fx rack of the plug-in host: its internal effects first, then its multiband
 * compressors, one block a slot.
 */
public final class FxRack extends DeviceTable<DeviceBlock> {

	public static final int INTERNAL_FX = 8;
	public static final int MULTIBAND = 8;

	public FxRack(MultibandPlugin plugin) {
		blocks = new DeviceBlock[INTERNAL_FX + MULTIBAND];
		for (int i = 0; i < INTERNAL_FX; i++) {
			blocks[i] = new VirtualInternalFx(this, i, plugin);
		}
		for (int i = 0; i < MULTIBAND; i++) {
			blocks[INTERNAL_FX + i] = new MultiBandCompressor(this, INTERNAL_FX + i, i, plugin.paramBuilder, plugin);
		}
	}
}
