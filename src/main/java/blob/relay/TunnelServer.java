package blob.relay;

import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.TcpTransportImpl;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.packet.ConnectPacket;
import blob.packet.DataPacket;
import blob.packet.Packet;
import blob.packet.StatusPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Takes the connections that the agent forwards (connect packets, mode 0 TCP or 1 UDP) and opens
 * each toward the target address on the port asked for; the handler that the factory makes gets
 * the agent's traffic and writes to the target, while the target's traffic goes back as data
 * packets. Each connection is answered with status 1 and the local port, or 2 when it fails.
 */
public final class TunnelServer extends TunnelGroup {
    private final InetAddress target;

    public TunnelServer(TunnelManager manager, HandlerFactory factory, InetAddress target) {
        super(manager, factory);
        this.target = target;
    }

    @Override
    boolean handle(Packet packet) {
        if (packet.header.type == 11) {
            ConnectPacket connect = (ConnectPacket) packet;
            if (find(connect.connId) != null) {
                return false;
            }
            open(connect);
            return true;
        }
        if (packet.header.type == 12) {
            DataPacket data = (DataPacket) packet;
            Entry entry = find(data.connId);
            if (entry == null) {
                return false;
            }
            if (entry.transport.protocol.equals("UDP")) {
                entry.handler.onDatagram(data.payload);
            } else {
                entry.handler.onData(data.payload.data, data.payload.offset);
            }
            return true;
        }
        StatusPacket status = (StatusPacket) packet;
        Entry entry = find(status.connId);
        if (entry == null) {
            return false;
        }
        if (status.status == 2) {
            remove(entry);
        }
        return true;
    }

    private void open(ConnectPacket connect) {
        final int id = connect.connId;
        final int port = connect.port;
        Entry entry = new Entry(id, new Transport(connect.mode == 1 ? "UDP" : "TCP", port));
        entry.targetHost = target.getHostAddress();
        entry.targetPort = port;
        try {
            RelayChannel channel;
            int localPort;
            if (connect.mode == 1) {
                UdpTransportImpl socket = new UdpTransportImpl(port);
                socket.setBufferSize(2500);
                socket.setHandler(new Forward(entry, port));
                socket.connect(target);
                socket.open();
                channel = new UdpChannel(socket);
                localPort = socket.getLocalPort();
            } else {
                TcpTransportImpl transport = new TcpTransportImpl(port);
                transport.setHandler(new Forward(entry, port));
                Socket socket = transport.openSocket(target);
                transport.attach(socket);
                channel = new TcpChannel(transport);
                localPort = socket.getLocalPort();
            }
            entry.channel = channel;
            entry.handler = factory.create(channel);
            entries.add(entry);
            sendStatus(id, 1, localPort);
        } catch (IOException | ConnectAbortedException | TransportException e) {
            sendStatus(id, 2, 0);
        }
    }

    private void remove(Entry entry) {
        if (entries.remove(entry)) {
            entry.channel.close();
            entry.handler.onClose();
        }
    }

    @Override
    public void close() {
        for (Entry entry : entries) {
            sendStatus(entry.id, 2, 0);
            remove(entry);
        }
    }

    /**
     * Sends what the target answers back over the agent link.
     */
    final class Forward implements PacketHandler {
        private final Entry entry;
        private final int port;

        Forward(Entry entry, int port) {
            this.entry = entry;
            this.port = port;
        }

        @Override
        public void onPacket(byte[] data, int len, InetAddress address, int port) {
            sendData(entry.id, this.port, Arrays.copyOf(data, len), len);
        }

        @Override
        public void onClose() {
            sendStatus(entry.id, 2, 0);
            entries.remove(entry);
        }
    }

    final class TcpChannel implements RelayChannel {
        private final TcpTransportImpl transport;

        TcpChannel(TcpTransportImpl transport) {
            this.transport = transport;
        }

        @Override
        public void sendData(byte[] data, int length) {
            transport.send(Arrays.copyOf(data, length));
        }

        @Override
        public void sendDatagram(byte[] data, int length) {
            sendData(data, length);
        }

        @Override
        public InetAddress remoteAddress() {
            return target;
        }

        @Override
        public void close() {
            transport.close();
        }
    }

    final class UdpChannel implements RelayChannel {
        private final UdpTransportImpl socket;

        UdpChannel(UdpTransportImpl socket) {
            this.socket = socket;
        }

        @Override
        public void sendData(byte[] data, int length) {
            sendDatagram(data, length);
        }

        @Override
        public void sendDatagram(byte[] data, int length) {
            socket.enqueue(new DatagramPacket(Arrays.copyOf(data, length), length,
                    new InetSocketAddress(target, socket.getPort())));
        }

        @Override
        public InetAddress remoteAddress() {
            return target;
        }

        @Override
        public void close() {
            socket.close();
        }
    }
}
