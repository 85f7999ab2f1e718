package blob.hostaddress;

import blob.tree3.NodeBuilder;
import blob.util.ValueFormat;

/**
 * The addresses of the strip being built: its own path, made of its slot's name and its number
 * counted from 1, and the paths of its mute, phase and gain under it.
 */
public class HostAddressResolver {
	private final NodeBuilder<?> strip;

	public HostAddressResolver(NodeBuilder<?> strip) {
		this.strip = strip;
	}

	public String getPath() {
		return "/" + strip.descriptor.name + "/" + ValueFormat.twoDigits(strip.index + 1);
	}

	public String getMuteAddress() {
		return getPath() + "/mix/on";
	}

	public String getBypassPath() {
		return getPath() + "/preamp/invert";
	}

	public String getGainPath() {
		return getPath() + "/preamp/trim";
	}
}
