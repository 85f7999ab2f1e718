package blob.device;

import blob.group.ChannelGroup;

/**
 * A console model whose routing also reaches its I/O ports, its send and mix buses and its linked
 * units, and that knows how many routing slots it has.
 */
public abstract class DeviceInfo extends BaseDevice
{
	public final ChannelGroup ioPorts = new ChannelGroup("ioPorts", "ioPorts", -1);
	public final ChannelGroup sendBus = new ChannelGroup("sendBus", "sendBus", -1);
	public final ChannelGroup sLink = new ChannelGroup("sLink", "sLink", -1);
	public final ChannelGroup mixBus = new ChannelGroup("mixBus", "mixBus", -1);
	/**
	 * The PAFL pairs, a left and a right a pair.
	 */
	public final ChannelGroup pafl = new ChannelGroup("pafl", "pafl", -1);

	public abstract int getSlotCount();
}
