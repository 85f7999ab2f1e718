package blob.slot;

import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

/**
 * The slot section of a channel strip: its switch, level and pan, and the taps of its routes in
 * route order.
 */
public class SlotSpec extends ControlBase {
	public TapSlot[] slots = new TapSlot[0];

	public void setBypass(ValueModel<Boolean> bypass) {
		setAttribute("bypass", bypass);
	}

	public void setLevel(ValueModel<Float> level) {
		setAttribute("level", level);
	}

	public void setPan(ValueModel<Float> pan) {
		setAttribute("pan", pan);
	}
}
