/*
 * Places the meter block at 0x800c, with the left and right levels at consecutive addresses 0x8016
 * and 0x8017.
 */
package blob.mixer7;

import blob.params.AbstractMeterParams;

public final class MeterParams extends AbstractMeterParams {
	@Override
	public final int startAddress() {
		return 0x800c;
	}

	@Override
	public final int leftAddress() {
		return 0x8016;
	}

	@Override
	public final int rightAddress() {
		return 0x8017;
	}
}
