package blob.channel6;

import blob.params.ParamHolder;
import blob.params.ParamLeaf;
import blob.strip3.ChannelStrip;
import blob.style.ColorValue;

/**
 * Builds the gate of a strip, bound under the strip's "gate" address: its threshold, range,
 * attack, hold and release on the scales of the console's gate, and, where enabled, its on switch.
 */
public final class MeterBuilder extends ParamHolder<ParamLeaf, ChannelStrip> {
	/**
	 * Whether the gate has an on switch of its own.
	 */
	public boolean enabled;

	public MeterBuilder(ChannelStrip strip) {
		super(strip);
	}

	@Override
	public ParamLeaf build() {
		var gate = new ParamLeaf();
		var address = strip.address.getPath() + "/gate/";
		if(enabled) {
			var on = host.bindings.bind(address + "on", false);
			store.onRemoved(on);
			gate.put("on", on);
		}
		bind(gate, address, "thr", strip.store.gateThreshold);
		bind(gate, address, "range", strip.store.gateRange);
		bind(gate, address, "attack", strip.store.gateAttack);
		bind(gate, address, "hold", strip.store.gateHold);
		bind(gate, address, "release", strip.store.gateRelease);
		return gate;
	}

	private void bind(ParamLeaf gate, String address, String name, ColorValue scale) {
		var value = host.bindings.bind(address + name, 0F, scale);
		store.onRemoved(value);
		gate.put(name, value);
	}
}
