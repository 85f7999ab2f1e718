package blob.fx;

import blob.mixer11.SqMixerController;
import blob.sqfx.SqFxCommon;

/**
 * Effect type 2 of an FX rack slot.
 */
public final class FxBlock2 extends SqFxCommon {
	public FxBlock2(final SqMixerController slot) {
		super(slot, 2);
	}
}
