package blob.server;

import blob.buffer.ByteSlice;
import blob.mirror.WsClientConnection;
import blob.logging.Logger;
import blob.packet.ConnectPacket;
import blob.packet.DataPacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.StatusPacket;
import blob.queue.ByteQueue;
import blob.timeout.TimeoutListener;
import blob.timeout.FlushBuffer;
import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.TcpTransportImpl;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class ConServer {
    private final List<Connection> connections;
    private final WsClientConnection sender;

    abstract class Connection {
        protected final int connId;

        Connection(final int connectionId) {
            super();
            this.connId = connectionId;
        }

        public abstract void close();

        public abstract void handleRequest(final DataPacket dataPacket);
    }

    final class UdpConnection extends Connection implements PacketHandler
    {
        final UdpTransportImpl udpSocket;

        UdpConnection(final int connectionId, final byte[] address, final int port) throws UnknownHostException {
            super(connectionId);
            this.udpSocket = new UdpTransportImpl(0, port);
            this.udpSocket.setBufferSize(2500);
            this.udpSocket.setHandler(this);
            this.udpSocket.connect(Inet4Address.getByAddress(address));
        }

        @Override
        public final void close() {
            this.udpSocket.close();
        }

        @Override
        public final void handleRequest(final DataPacket dataPacket) {
            final InetSocketAddress remoteAddress = new InetSocketAddress(this.udpSocket.getRemoteAddress(), dataPacket.port);
            this.udpSocket.enqueue(new DatagramPacket(dataPacket.payload.data, dataPacket.payload.offset, remoteAddress));
        }

        @Override
        public final void onClose() {
        }

        @Override
        public final void onPacket(final byte[] buffer, final int offset, final InetAddress remoteAddress, final int port) {
            final DataPacket dataPacket = new DataPacket(new PacketHeader());
            dataPacket.connId = this.connId;
            dataPacket.setPayload(new ByteSlice(buffer, offset));
            ConServer.this.send(dataPacket);
        }
    }

    public final class TcpConnection extends Connection implements PacketHandler, TimeoutListener, FlushBuffer.Callback
    {
        final Socket socket;
        final TcpTransportImpl transport;
        private final FlushBuffer heartbeat;
        final ByteQueue queue;
        
        {
            this.heartbeat = new FlushBuffer(this);
            this.queue = new ByteQueue(20);
        }
        
        public TcpConnection(final int connectionId, final byte[] address, final int port) throws ConnectAbortedException, TransportException, UnknownHostException {
            super(connectionId);
            this.transport = new TcpTransportImpl(port);
            this.transport.setHandler(this);
            this.socket = this.transport.openSocket(Inet4Address.getByAddress(address));
            this.queue.handler = this;
        }
        
        @Override
        public final void close() {
            this.queue.clear();
            this.transport.close();
        }
        
        @Override
        public final void handleRequest(final DataPacket dataPacket) {
            this.transport.send(dataPacket.payload.data);
        }
        
        @Override
        public final void onClose() {
            ConServer.this.closeConnection(this);
        }
        
        @Override
        public final void onPacket(final byte[] buffer, final int length, final InetAddress remoteAddress, final int port) {
            final DataPacket dataPacket = new DataPacket(new PacketHeader());
            dataPacket.connId = this.connId;
            dataPacket.setPayload(new ByteSlice(buffer, length));
            ConServer.this.send(dataPacket);
        }
        
        @Override
        public final void handle(final ByteSlice byteSlice) {
            final DataPacket dataPacket = new DataPacket(new PacketHeader());
            dataPacket.connId = this.connId;
            dataPacket.setPayload(byteSlice);
            ConServer.this.send(dataPacket);
        }
        
        @Override
        public final void timeout() {
            synchronized (this) {
                final FlushBuffer updater = this.heartbeat;
                // Hand any buffered bytes to the callback, then empty the buffer.
                if (updater.timer.getWriteOffset() != 0) {
                    updater.state.data = updater.timer.getData();
                    updater.state.offset = updater.timer.getWriteOffset();
                    updater.listener.handle(updater.state);
                    updater.timer.setWriteOffset(0);
                }
            }
        }
    }

    public ConServer(final WsClientConnection sender) {
        super();
        this.connections = new ArrayList<Connection>();
        this.sender = sender;
    }

    public final void closeAll() {
        synchronized (this.connections) {
            for (final Connection connection : this.connections) {
                connection.close();
            }
        }
        this.connections.clear();
    }

    public final void handlePacket(final Packet packet) {
        if (packet.header.type == 12) {
            final DataPacket dataPacket = (DataPacket)packet;
            final Connection connection = this.findConnection(dataPacket.connId);
            if (connection == null) {
                Logger.warn("ConServer", new StringBuilder().append("Invalid con id").append(dataPacket.connId).toString());
            }
            else {
                connection.handleRequest(dataPacket);
            }
        }
        else if (packet.header.type == 11) {
            final ConnectPacket connectPacket = (ConnectPacket)packet;
            if (this.findConnection(connectPacket.connId) != null) {
                Logger.warn("ConServer", new StringBuilder().append("Duplicate con id").append(connectPacket.connId).toString());
            }
            else if (connectPacket.mode == 1) {
                try {
                    synchronized (this.connections) {
                        final UdpConnection udpConnection = new UdpConnection(connectPacket.connId, connectPacket.address, connectPacket.port);
                        this.connections.add(udpConnection);
                        udpConnection.udpSocket.open();
                        this.sendStatus(connectPacket.connId, (byte)1, udpConnection.udpSocket.getLocalPort());
                    }
                }
                catch (IOException ex) {
                    this.sendStatus(connectPacket.connId, (byte)2, 0);
                }
                catch (TransportException ex2) {
                    this.sendStatus(connectPacket.connId, (byte)2, 0);
                }
            }
            else if (connectPacket.mode == 0) {
                try {
                    synchronized (this.connections) {
                        final TcpConnection tcpConnection = new TcpConnection(connectPacket.connId, connectPacket.address, connectPacket.port);
                        this.connections.add(tcpConnection);
                        this.sendStatus(connectPacket.connId, (byte)1, tcpConnection.socket.getLocalPort());
                        tcpConnection.transport.attach(tcpConnection.socket);
                        tcpConnection.queue.start();
                    }
                }
                catch (IOException ex3) {
                    this.sendStatus(connectPacket.connId, (byte)2, 0);
                }
                catch (ConnectAbortedException ex4) {
                    this.sendStatus(connectPacket.connId, (byte)2, 0);
                }
                catch (TransportException ex5) {
                    this.sendStatus(connectPacket.connId, (byte)2, 0);
                }
            }
        }
        else if (packet.header.type == 10) {
            final StatusPacket statusPacket = (StatusPacket)packet;
            if (statusPacket.status == 2) {
                final int connId = statusPacket.connId;
                synchronized (this.connections) {
                    for (final Connection connection : this.connections) {
                        if (connection.connId == connId) {
                            this.closeConnection(connection);
                            break;
                        }
                    }
                }
            }
        }
    }

    private Connection findConnection(final int connectionId) {
        synchronized (this.connections) {
            for (final Connection connection : this.connections) {
                if (connection.connId == connectionId) {
                    return connection;
                }
            }
        }
        return null;
    }

    private void closeConnection(final Connection connection) {
        this.sendStatus(connection.connId, (byte)2, 0);
        connection.close();
        synchronized (this.connections) {
            this.connections.remove(connection);
        }
    }

    private void sendStatus(final int connectionId, final byte status, final int localPort) {
        final StatusPacket statusPacket = new StatusPacket(new PacketHeader());
        statusPacket.connId = connectionId;
        statusPacket.status = status;
        statusPacket.value = localPort;
        this.send(statusPacket);
    }

    final void send(final Packet frame) {
        this.sender.sendFrame(frame);
    }
}
