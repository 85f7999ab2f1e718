package blob.fx;

import blob.mixer11.SqMixerController;
import blob.sqfx.SqFxCommon;

/**
 * Effect type 3 of an FX rack slot.
 */
public final class FxBlock3 extends SqFxCommon {
	public FxBlock3(final SqMixerController slot) {
		super(slot, 3);
	}
}
