/*
 * Source table starting at 0x8000, with the source at 0x8003 and slot i at 0x8006 + i.
 */
package blob.mixer7;

import blob.params.AbstractSourceParams;

public final class SourceParams extends AbstractSourceParams {
	@Override
	public final int startAddress() {
		return 0x8000;
	}

	@Override
	public final int slotAddress(int i) {
		return i + 0x8006;
	}

	@Override
	public final int sourceAddress() {
		return 0x8003;
	}
}
