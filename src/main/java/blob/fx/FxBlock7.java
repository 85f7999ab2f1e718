package blob.fx;

import blob.mixer11.SqMixerController;
import blob.sqfx.SqFxCommon;

/**
 * Effect type 7 of an FX rack slot.
 */
public final class FxBlock7 extends SqFxCommon {
	public FxBlock7(final SqMixerController slot) {
		super(slot, 7);
	}
}
