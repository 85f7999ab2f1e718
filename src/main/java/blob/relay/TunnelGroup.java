package blob.relay;

import blob.buffer.ByteSlice;
import blob.packet.DataPacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.StatusPacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of forwarded connections that one endpoint of a tunnel opened; each entry is one
 * connection, named by the id the agent link knows it by.
 */
public abstract class TunnelGroup {
    protected final TunnelManager manager;
    protected final HandlerFactory factory;
    public final List<Entry> entries = new CopyOnWriteArrayList<>();

    protected TunnelGroup(TunnelManager manager, HandlerFactory factory) {
        this.manager = manager;
        this.factory = factory;
    }

    /**
     * True when the packet belongs to this group.
     */
    abstract boolean handle(Packet packet);

    public abstract void close();

    protected final Entry find(int id) {
        for (Entry entry : entries) {
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    protected final void sendData(int id, int port, byte[] data, int length) {
        DataPacket packet = new DataPacket(new PacketHeader());
        packet.connId = id;
        packet.port = port;
        packet.setPayload(new ByteSlice(data, length));
        manager.send(packet);
    }

    protected final void sendStatus(int id, int status, int value) {
        StatusPacket packet = new StatusPacket(new PacketHeader());
        packet.connId = id;
        packet.status = (byte) status;
        packet.value = value;
        manager.send(packet);
    }

    /**
     * The protocol and port of a connection on the agent's side.
     */
    public static final class Transport {
        public final String protocol;
        public final int port;

        public Transport(String protocol, int port) {
            this.protocol = protocol;
            this.port = port;
        }
    }

    /**
     * One forwarded connection: the agent's side (host and transport), and the local side (the
     * port listened on, 0 for none, and the target connected to).
     */
    public static final class Entry {
        public final int id;
        public final Transport transport;
        public String host;
        public int listenPort;
        public String targetHost;
        public int targetPort;
        RelayHandler handler;
        RelayChannel channel;

        public Entry(int id, Transport transport) {
            this.id = id;
            this.transport = transport;
        }
    }
}
