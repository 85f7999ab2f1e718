/*
 * Connection that exchanges SysEx packets with a device over a TCP transport made by
 * ChannelFactory.createSink. Incoming bytes go through a MidiParser into a PacketParser, which
 * calls back onPacketParsed. A BinaryPacket with flags 0x31 and exactly 10 data bytes is handled
 * here: it fills deviceName and status and sets the connection state to 100. Every other packet
 * goes to the replaceable handler.
 */
package blob.apx;

import blob.net.PacketParseListener;
import blob.apy.BinaryPacket;
import blob.apy.ControlPacket;
import blob.apy.Packet;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.parser2.MidiParser;
import blob.zf.ChannelFactory;
import blob.zf.Connection;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class PacketSession extends Connection<PacketSession> implements PacketParseListener
{
    public String deviceName;
    public byte status;

    public PacketSession()
    {
        stream = ChannelFactory.createSink(50176);

        state.transports = new Transport[]{ stream };
        stream.setHandler(this);
    }

    public final void sendPacket(ControlPacket packet)
    {
        byte[] data = packet.encode().getData();
        stream.send(data);
    }

    @Override
    public final void invoke()
    {
        // invoke puts the state back to 0; receiving the 10-byte packet handled below later sets
        // it to 100.
        state.setState(0);
    }

    @Override
    public final void onPacket(byte[] data, int srcPort, InetAddress address, int port)
    {
        this.buffer.feed(data,srcPort);
    }

    @Override
    public final void onPacketParsed(Object message)
    {
        Packet packet;
        BinaryPacket binary;

        packet = (Packet) message;
        if(packet instanceof BinaryPacket)
        {
            binary = (BinaryPacket) packet;
            if(binary.flags == 0x31 && binary.data.length == 10)
            {
                // Byte 0 is skipped, bytes 1 to 8 are read as ASCII and trimmed, and byte 9
                // becomes status.
                deviceName = new String(binary.data,1,8, StandardCharsets.US_ASCII).trim();
                status = binary.data[9];
                state.setState(100);
                return;
            }
        }

        handler.onPacketParsed(packet);
    }

    private final PacketParser parser;
    private final MidiParser buffer;

    /**
     * The default handler discards packets until a caller assigns a handler of its own.
     */
    public PacketParseListener<Packet> handler = (message) -> {

    };

    public final TcpTransport stream;

    {
        // Instance initializers run before the constructor body, so parser and buffer already
        // exist when the transport is given this object as its handler.
        parser = new PacketParser(this);
        buffer = new MidiParser(parser, () -> {});
    }
}
