/*
 * Parse state for one receiver: a single reused header, the driver as the listener for parsed
 * packets, and the last decoded body.
 */
package blob.packet3;

import blob.shure.AxientDriver;
import blob.net.PacketParseListener;

public final class PacketState
{
    final PacketHeader header;
    final PacketParseListener<Packet> listener;
    Packet body;

    public PacketState(AxientDriver manager)
    {
        header = new PacketHeader();
        listener = manager;
    }
}
