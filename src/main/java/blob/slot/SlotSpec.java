package blob.slot;

import blob.model2.ValueModel;
import blob.tap.TapSink;

/**
 * The slot section of a channel strip: its switch, level and pan, and the taps of its routes in
 * route order. It is the strip's fader block that its sends tap: its level the fader level, its taps
 * the channel's sends.
 */
public class SlotSpec extends TapSink {
	public void setBypass(ValueModel<Boolean> bypass) {
		setAttribute("bypass", bypass);
	}

	public void setLevel(ValueModel<Float> level) {
		bind(level);
	}
}
