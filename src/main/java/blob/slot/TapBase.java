package blob.slot;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A tap of a route, named by its global tap id; its mute value chooses the tap point.
 */
public abstract class TapBase extends TapSlot {

	public TapBase(int tapId) {
		super(tapId);
		this.tapId = tapId;
	}

	@Override
	public void setTap(ValueModel<Integer> mute) {
		this.tap = mute;
		setAttribute("mute", mute);
	}
}
