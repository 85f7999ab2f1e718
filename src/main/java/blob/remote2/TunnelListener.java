package blob.remote2;

import blob.frames.CommandPacket;
import blob.frames.Packet;
import blob.buffer.BinaryBuffer;
import blob.buffer.ByteSlice;
import blob.frames.PacketHandler;
import blob.pipe.PacketPipe;
import blob.relay.HandlerFactory;
import blob.relay.RelayChannel;
import blob.relay.RelayHandler;
import blob.relay.TunnelManager;
import blob.relay.TunnelServer;
import blob.relay.TunnelSession;
import blob.ar.TransportException;
import blob.tunnel.Tunnel;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Relays mixer traffic between local clients and the agent. A TunnelServer is bound on the given
 * address, and every client session gets its own ClientRelay.
 */
public final class TunnelListener implements Tunnel {
    final TunnelManager mixer;
    private final String ip;

    public TunnelListener(TunnelManager mixer, String ip) {
        this.mixer = mixer;
        this.ip = ip;
    }

    @Override
    public void start() throws IOException {
        // Name resolution may block or throw IOException, and start() passes that on to the
        // caller.
        final InetAddress by_name = InetAddress.getByName(ip);
        TunnelManager manager = this.mixer;
        HandlerFactory factory = clientSession -> new ClientRelay(clientSession, by_name);
        manager.endpoints.add(new TunnelServer(manager, factory, by_name));
    }

    /**
     * One per client session. Client stream data is parsed by upstreamPipe and client datagrams by
     * downstreamPipe, and the port fields in some commands are rewritten.
     */
    final class ClientRelay implements RelayHandler {
        private final RelayChannel upstream;
        private final InetAddress address;
        private final PacketPipe downstreamPipe = new PacketPipe();
        /**
         * Set only once a 1/3 command opens a session. Commands 2/3 and 4/3 read it and need it to
         * be set already.
         */
        TunnelSession session;
        private final PacketPipe upstreamPipe = new PacketPipe();

        ClientRelay(final RelayChannel upstream, InetAddress address) {
            this.upstream = upstream;
            this.address = address;
            downstreamPipe.handler = new PacketHandler() {
                @Override
                public void onPacket(Packet p) {
                    byte[] data = p.toBytes();
                    upstream.sendDatagram(data, data.length);
                }

                @Override
                public void onCommand(CommandPacket packet) {
                    // Remember the announced port and replace it with the relay session's port
                    if (packet.payload.length == 4 && packet.payload[0] == 2 &&
                            packet.payload[1] == 3) {
                        int serverPort = BinaryBuffer.BigEndian.readUnsignedShort(packet.payload, 2);
                        session.remotePort = serverPort;
                        BinaryBuffer.BigEndian.writeUnsignedShort(packet.payload, 2, session.socket.getLocalPort());
                    }

                    byte[] b = packet.toBytes();
                    upstream.sendDatagram(b, b.length);
                }
            };
            upstreamPipe.handler = new PacketHandler() {
                @Override
                public void onPacket(Packet p) {
                    byte[] data = p.toBytes();
                    upstream.sendData(data, data.length);
                }

                @Override
                public void onCommand(CommandPacket packet) {
                    if (packet.payload.length == 4) {
                        if (packet.payload[0] == 1 &&
                                packet.payload[1] == 3) {

                            // A 1/3 command asks for a port. A session toward that port on the
                            // client's remote address is opened and registered with the manager
                            // before it starts.
                            int serverPort = BinaryBuffer.BigEndian.readUnsignedShort(packet.payload, 2);

                            // Open a relay session towards the requested port and announce its local port
                            try {
                                TunnelManager manager = mixer;
                                HandlerFactory factory = agentSession -> new AgentRelay(agentSession);
                                TunnelSession opened = new TunnelSession(manager, factory, address,
                                        upstream.remoteAddress(), serverPort);
                                manager.endpoints.add(opened);
                                opened.start();
                                session = opened;
                            } catch (TransportException e) {
                                // A session that fails to open closes the client channel, and the
                                // command is not forwarded.
                                e.getMessage();
                                upstream.close();
                                return;
                            }

                            // The requested port is replaced with the session's local port before
                            // the command is passed on.
                            BinaryBuffer.BigEndian.writeUnsignedShort(packet.payload, 2, session.localPort);
                        }

                        if (packet.payload[0] == 4 &&
                                packet.payload[1] == 3) {

                            BinaryBuffer.BigEndian.writeUnsignedShort(packet.payload, 2, session.localPort);
                        }
                    }

                    byte[] b = packet.toBytes();
                    upstream.sendData(b, b.length);
                }
            };
        }

        @Override
        public void onDatagram(ByteSlice packet) {
            downstreamPipe.feed(packet.data, packet.offset);
        }

        @Override
        public void onData(byte[] data, int l) {
            upstreamPipe.feed(data, l);
        }

        @Override
        public void onClose() {
            // session is null unless a 1/3 command opened one.
            if (session != null) session.close();
        }
    }

    /**
     * Agent side of a session: data flows back to the client channel unchanged.
     */
    final class AgentRelay implements RelayHandler {
        final RelayChannel downstream;

        public AgentRelay(RelayChannel downstream) {
            this.downstream = downstream;
        }


        @Override
        public void onDatagram(ByteSlice inByteSlice) {
            downstream.sendDatagram(inByteSlice.data, inByteSlice.offset);
        }

        @Override
        public void onData(byte[] packet, int length) {
            downstream.sendData(packet, length);
        }

        @Override
        public void onClose() {
        }
    }
}
