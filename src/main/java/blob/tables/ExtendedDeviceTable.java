package blob.tables;

import blob.ez.AbstractStageEngine;

/**
 * The effect rack of a stage console from firmware 2.0: the same 16 units, whose types the
 * extended effect type table gives.
 */
public final class ExtendedDeviceTable extends MixerDeviceTable {

	public ExtendedDeviceTable(AbstractStageEngine<?> engine) {
		super(engine);
	}
}
