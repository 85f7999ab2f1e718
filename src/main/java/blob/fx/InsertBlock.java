package blob.fx;

import blob.mixer11.SqMixerController;
import blob.sqfx.SqFxCommon;

/**
 * The insert source of an FX rack slot (type 5).
 */
public final class InsertBlock extends SqFxCommon {
	public InsertBlock(final SqMixerController slot) {
		super(slot, 5);
	}

	@Override
	public String getName() {
		return "Insert";
	}
}
