/*
 * Fixes the bus table's addresses: the block starts at 0x8000 and the level value sits one past
 * it.
 */
package blob.mixer7;

import blob.model.ConsoleModel;
import blob.params.AbstractBusParams;

public final class BusParams extends AbstractBusParams {
	public BusParams(ConsoleModel model) {
		super(model);
	}

	@Override
	public final int startAddress() {
		return 0x8000;
	}

	@Override
	public final int levelAddress() {
		return 0x8001;
	}
}
