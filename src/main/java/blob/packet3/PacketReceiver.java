/*
 * Listens for UDP datagrams and decodes each one into a header and, for type 7, a KeyValuePacket
 * that goes to the driver. onPacket reads the header fields in a fixed order into the single
 * PacketHeader held by PacketState, so each datagram overwrites the one before. It then decodes
 * the body from the same buffer position.
 */
package blob.packet3;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;
import blob.shure.AxientDriver;
import blob.ar.PacketHandler;
import blob.ar.UdpTransportImpl;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class PacketReceiver implements PacketHandler
{
    public final InetAddress address;
    public final UdpTransportImpl socket;
    private final PacketState state;

    public PacketReceiver(InetAddress address, AxientDriver manager)
    {
        this.address = address;
        socket = new UdpTransportImpl(8427, 8427);
        socket.setHandler(this);
        state = new PacketState(manager);
    }

    @Override public void onPacket(byte[] data, int length, InetAddress address, int port)
    {
        PacketState packetState = state;

        ExtendedBuffer buffer = new ExtendedBuffer(data);
        PacketHeader header = packetState.header;
        // Header layout: version 1 byte, type 1, flags 3, source id 2, sequence 3, offset 2, then
        // a two-byte message length and the UTF-8 message. With a 5-byte message, the body starts
        // at byte 14 + 5 = 19.
        header.version = buffer.readByte();
        header.type = buffer.readByte();
        header.flags = buffer.readUnsignedMedium();
        header.sourceId = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
        header.sequence = buffer.readUnsignedMedium();
        header.offset = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
        int messageLength = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
        header.message = new String(buffer.readBytes(messageLength), StandardCharsets.UTF_8);
        // Only type 7 has a body class; packets of any other type are read up to the header and
        // then dropped. The body refers to the shared header object, which later datagrams
        // overwrite.
        packetState.body = packetState.header.type == 7 ? new KeyValuePacket(packetState.header) : null;
        if(packetState.body != null)
        {
            packetState.body.decode(buffer);
            packetState.listener.onPacketParsed(packetState.body);
        }
    }

    @Override
    public void onClose()
    {
    }
}
