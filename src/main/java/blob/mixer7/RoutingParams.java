/*
 * Addresses routing index i from a per-kind base: sends from 0x8014, returns from 0x8018, inputs
 * from 0x801c and outputs from 0x8020, so output 2 is 0x8022; the block starts at 0x800c.
 */
package blob.mixer7;

import blob.params.AbstractRoutingParams;

public final class RoutingParams extends AbstractRoutingParams {
	@Override
	public final int startAddress() {
		return 0x800c;
	}

	@Override
	public final int returnAddress(int i) {
		return 0x8018 + i;
	}

	@Override
	public final int sendAddress(int i) {
		return 0x8014 + i;
	}

	@Override
	public final int inputAddress(int i) {
		return 0x801c + i;
	}

	@Override
	public final int outputAddress(int i) {
		return 0x8020 + i;
	}
}
