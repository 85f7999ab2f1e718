package blob.channel6;

import blob.format.Formats;
import blob.model2.ValueModel;
import blob.strip3.ChannelStrip;
import blob.style.ColorValue;
import blob.taps.TapSlot;

import java.util.function.Supplier;

/**
 * One send of a strip to a mix: its level, on switch and tap point under the send's address, and,
 * where the send is the first of a pair, its pan.
 */
public final class SendTap extends TapSlot {

	public SendTap(String address, ChannelStrip strip, int target, Supplier<ColorValue> tapMap) {
		this(address, strip, target, false, tapMap);
	}

	public SendTap(String address, ChannelStrip strip, int target, boolean paired, Supplier<ColorValue> tapMap) {
		super(target);
		targetIndex = target;
		var bindings = strip.host.bindings;
		var formats = strip.host.busRouter instanceof Formats ? (Formats) strip.host.busRouter : null;
		ValueModel<Float> level = bindings.bind(address + "/level", 0F, formats.levelRange);
		strip.scope.onRemoved(level);
		setLevel(level);
		ValueModel<Boolean> on = bindings.bind(address + "/on", true);
		strip.scope.onRemoved(on);
		setOn(on);
		ValueModel<Integer> tap = bindings.createChoice(address + "/tap", 0, tapMap);
		strip.scope.onRemoved(tap);
		setTap(tap);
		if(paired) {
			ValueModel<Float> pan = bindings.bind(address + "/pan", 0.5F, formats.panRange);
			strip.scope.onRemoved(pan);
			setPan(pan);
		}
	}
}
