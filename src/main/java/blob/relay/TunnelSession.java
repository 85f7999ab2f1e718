package blob.relay;

import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.buffer.ByteSlice;
import blob.packet.ConnectPacket;
import blob.packet.DataPacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.StatusPacket;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * A UDP session through the agent link: a local socket on the given address that talks to the
 * remote address and port, and a connection of the same id that the agent is asked to open (a
 * connect packet, mode 1). The handler that the factory makes gets the local socket's datagrams
 * and writes to the agent's side; the agent's data goes to the remote address.
 */
public final class TunnelSession extends TunnelGroup {
    private final InetAddress localAddress;
    private final InetAddress remoteAddress;
    public int remotePort;
    public int localPort;
    public final UdpTransportImpl socket;
    private final Entry entry;

    public TunnelSession(TunnelManager manager, HandlerFactory factory, InetAddress localAddress,
                         InetAddress remoteAddress, int remotePort) {
        super(manager, factory);
        this.localAddress = localAddress;
        this.remoteAddress = remoteAddress;
        this.remotePort = remotePort;
        this.socket = new UdpTransportImpl(remotePort, 0);
        this.entry = new Entry(manager.nextId(), new Transport("UDP", remotePort));
    }

    public void start() throws TransportException {
        socket.bind(localAddress);
        socket.setBufferSize(2500);
        socket.connect(remoteAddress);
        socket.setHandler(new PacketHandler() {
            @Override
            public void onPacket(byte[] data, int len, InetAddress address, int port) {
                entry.handler.onDatagram(new ByteSlice(Arrays.copyOf(data, len), len));
            }

            @Override
            public void onClose() {
                close();
            }
        });
        entry.channel = new AgentChannel();
        entry.handler = factory.create(entry.channel);
        socket.open();
        localPort = socket.getLocalPort();
        entry.host = remoteAddress.getHostAddress();
        entry.listenPort = localPort;
        entry.targetHost = localAddress.getHostAddress();
        entry.targetPort = localPort;
        entries.add(entry);

        ConnectPacket connect = new ConnectPacket(new PacketHeader());
        connect.header.type = 11;
        connect.connId = entry.id;
        connect.mode = 1;
        connect.port = remotePort;
        connect.address = remoteAddress.getAddress();
        manager.send(connect);
    }

    @Override
    boolean handle(Packet packet) {
        if (packet.header.type == 12) {
            DataPacket data = (DataPacket) packet;
            if (data.connId != entry.id) {
                return false;
            }
            socket.send(Arrays.copyOf(data.payload.data, data.payload.offset));
            return true;
        }
        if (packet.header.type == 10) {
            StatusPacket status = (StatusPacket) packet;
            if (status.connId != entry.id) {
                return false;
            }
            if (status.status == 2) {
                close();
            }
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        if (entries.remove(entry)) {
            sendStatus(entry.id, 2, 0);
            socket.close();
            entry.handler.onClose();
            manager.endpoints.remove(this);
        }
    }

    /**
     * Writes to the agent's side of the session.
     */
    final class AgentChannel implements RelayChannel {
        @Override
        public void sendData(byte[] data, int length) {
            sendDatagram(data, length);
        }

        @Override
        public void sendDatagram(byte[] data, int length) {
            TunnelSession.this.sendData(entry.id, remotePort, Arrays.copyOf(data, length), length);
        }

        @Override
        public InetAddress remoteAddress() {
            return remoteAddress;
        }

        @Override
        public void close() {
            TunnelSession.this.close();
        }
    }
}
