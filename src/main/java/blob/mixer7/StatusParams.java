/*
 * Status block at 0x800c with the status at 0x8015; extraAddress returns -1 instead of an address.
 */
package blob.mixer7;

import blob.params.AbstractStatusParams;

public final class StatusParams extends AbstractStatusParams {
	@Override
	public final int startAddress() {
		return 0x800c;
	}

	@Override
	public final int statusAddress() {
		return 0x8015;
	}

	@Override
	public final int extraAddress() {
		return -1;
	}
}
