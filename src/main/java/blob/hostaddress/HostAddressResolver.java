package blob.hostaddress;

import blob.osc.AddressResolver;
import blob.tree3.NodeBuilder;

/**
 * The addresses of the strip being built: its own path as the console's address scheme gives it,
 * and the paths of its mute, phase and gain under it.
 */
public class HostAddressResolver extends AddressResolver {

	public HostAddressResolver(NodeBuilder<?> strip) {
		super(strip);
	}

	public String getMuteAddress() {
		// A DCA (type 8) keeps its switch under its own path, as its fader strip does.
		return getPath() + (node.element.type == 8 ? "" : "/mix") + "/on";
	}

	public String getBypassPath() {
		return getPath() + "/preamp/invert";
	}

	public String getGainPath() {
		return getPath() + "/preamp/trim";
	}
}
