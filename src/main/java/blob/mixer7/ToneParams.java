/*
 * Sets three tone bands, each a level with its switch at the next address: low 0x8005/0x8006, mid
 * 0x8007/0x8008 and high 0x8009/0x800a.
 */
package blob.mixer7;

import blob.params.AbstractToneParams;

public final class ToneParams extends AbstractToneParams {
	@Override
	public final int highAddress() {
		return 0x8009;
	}

	@Override
	public final int highSwitchAddress() {
		return 0x800a;
	}

	@Override
	public final int midAddress() {
		return 0x8007;
	}

	@Override
	public final int midSwitchAddress() {
		return 0x8008;
	}

	@Override
	public final int lowAddress() {
		return 0x8005;
	}

	@Override
	public final int lowSwitchAddress() {
		return 0x8006;
	}
}
