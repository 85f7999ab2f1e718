/*
 * Supplies the rack layout's kind codes: 0x10 for none, and 0x8 to 0xe for groups, auxes,
 * matrices, mains, FX sends, FX returns and DCAs, the same kinds that RackPanel's nodeSource
 * builds. The three extra codes are 0, and the entry table is empty.
 */
package blob.rack2;

import blob.mixer9.MixerLayout;
import blob.routing6.LayoutBase;

public final class RackParams extends LayoutBase {
	protected RackParams(MixerLayout strip) {
		super(strip);
	}

	@Override
	public final int noneCode() {
		return 0x10;
	}

	@Override
	public final int groupCode() {
		return 0x8;
	}

	@Override
	public final int auxCode() {
		return 0x9;
	}

	@Override
	public final int matrixCode() {
		return 0xa;
	}

	@Override
	public final int mainCode() {
		return 0xb;
	}

	@Override
	public final int fxSendCode() {
		return 0xc;
	}

	@Override
	public final int fxReturnCode() {
		return 0xd;
	}

	@Override
	public final int dcaCode() {
		return 0xe;
	}

	@Override
	public final int extraInputCode() {
		return 0;
	}

	@Override
	public final int extraOutputCode() {
		return 0;
	}

	@Override
	public final int extraBusCode() {
		return 0;
	}

	@Override
	public final LayoutBase.Entry[] entries() {
		return new LayoutBase.Entry[0];
	}
}
