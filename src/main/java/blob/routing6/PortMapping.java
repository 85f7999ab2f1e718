package blob.routing6;

import blob.group.ChannelGroup;

/**
 * Where a group of a device's channels sits in the routing: the side of the group it takes, the
 * port code it is addressed by, and the offset of its first entry on that port.
 */
public final class PortMapping {

	public final ChannelGroup group;
	public final int side;
	public final int port;
	public final int offset;

	public PortMapping(ChannelGroup group, int side, int port, int offset) {
		this.group = group;
		this.side = side;
		this.port = port;
		this.offset = offset;
	}
}
