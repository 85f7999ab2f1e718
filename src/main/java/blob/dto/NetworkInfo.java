package blob.dto;

import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.settings7.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The network interfaces with their status, and the name of the one set as primary (null when
 * none is set).
 */
public final class NetworkInfo {
	public List<Interface> interfaces = new ArrayList<>();
	public String primaryInterface;

	public NetworkInfo(List<InterfaceInfo> interfaces, GlobalSettings settings) {
		for (InterfaceInfo info : interfaces) {
			this.interfaces.add(new Interface(info));
		}
		this.primaryInterface = settings.nic;
	}

	/**
	 * One interface: its names, its IPv4 address and prefix, and whether it can be used.
	 */
	public static final class Interface {
		public String name;
		public String displayName;
		public String address;
		public int prefixLength;
		public boolean usable;

		public Interface(InterfaceInfo info) {
			this.name = info.name;
			this.displayName = info.displayName;
			this.address = info.address == null ? null : NetworkUtils.formatIpv4(NetworkUtils.bytesToInt(info.address));
			this.prefixLength = info.prefixLength;
			this.usable = NetworkUtils.isUsable(info);
		}
	}
}
