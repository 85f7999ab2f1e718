package blob.tables;

import blob.bound.MappedParameter;
import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.ez.AbstractStageEngine;

/**
 * The effect rack of a stage console: its 16 FX units, a block each, with the 16 fader levels of
 * each unit that the session's fader packets fill, unit after unit.
 */
public class MixerDeviceTable extends DeviceTable<DeviceBlock> {
	public static final int UNITS = 16;
	public static final int FADERS = 16;

	protected final AbstractStageEngine<?> engine;

	public MixerDeviceTable(AbstractStageEngine<?> engine) {
		this.engine = engine;
		allocate(UNITS);
		blocks = new DeviceBlock[UNITS];
		for (int i = 0; i < UNITS; i++) {
			blocks[i] = new DeviceBlock(this, i);
		}
		faders = new MappedParameter[UNITS * FADERS];
		for (int i = 0; i < faders.length; i++) {
			faders[i] = new MappedParameter();
		}
	}
}
