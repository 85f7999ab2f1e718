/*
 * Links a device over a TcpTransport and a UdpTransport and turns the TCP byte stream into
 * messages. TCP bytes arrive in onPacket, which undoes the 0xDF escapes and passes each byte with
 * its channel code to the FrameDecoder. Decoded messages come back through onMessage and go to the
 * settable listener. UDP packets go through ForwardingHandler to listener.onRaw. Both paths stamp
 * keepAlive.lastActivity, and ConfigHandler copies configuration values into the public fields and
 * keeps a re-encoded copy of each message.
 */
package blob.device4;

import blob.zf.ChannelFactory;
import blob.zf.Connection;
import blob.framing2.EscapeWriter;
import blob.framing2.FrameCodec;
import blob.framing2.FrameDecoder;
import blob.framing2.MessageListener;
import blob.keepalive.KeepAliveTask;
import blob.framing2.Message;
import blob.zh.SendQueue;
import blob.registry.ParamRegistry;
import blob.ar.PacketHandler;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.UdpTransport;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class Device extends Connection<Device> implements MessageListener {

    public final TcpTransport socket = ChannelFactory.createSink(2222);
    public final SendQueue connection = new SendQueue(this.socket, 3500);
    /**
     * Receiver for decoded messages and raw UDP data; while it is null, both are dropped.
     */
    public MessageListener listener;
    public String firmware;
    public String model;
    public String consoleName;
    public boolean tcpLocked;
    /**
     * Re-encoded messages collected by ConfigHandler, which adds to the list while synchronized on
     * the list itself, so readers must lock it too.
     */
    public final List<byte[]> responses = new ArrayList<byte[]>();
    public final UdpTransport serialLink = ChannelFactory.createBuffer(2222);
    /**
     * The handshake payload; the handshake frame announces its length in bytes.
     */
    public final HandshakeData handshake = new HandshakeData();
    /**
     * Created during field initialisation with this Device as its listener, so every message it
     * decodes arrives in onMessage.
     */
    private final FrameDecoder decoder = new FrameDecoder(this);
    /**
     * Activity from both transports is recorded in its lastActivity field; the timeout callback
     * does nothing and the payload has zero length.
     */
    public final KeepAliveTask keepAlive = new KeepAliveTask(this.socket, this, 10000, 10000) {
        @Override
        public void onTimeout() {
        }

        @Override
        public byte[] createPayload() {
            return new byte[0];
        }
    };

    /**
     * The keep-alive seen as the connection's watchdog: reset() restarts its timeout.
     */
    public final KeepAliveTask watchdog = this.keepAlive;

    /**
     * TCP packets are routed to this Device and UDP packets to a ForwardingHandler; the transports
     * are registered in state with the UDP one first.
     */
    public Device() {
        this.socket.setHandler(this);
        this.serialLink.setBufferSize(2500);
        this.serialLink.setHandler(new ForwardingHandler(this));
        state.transports = new Transport[]{this.serialLink, this.socket};
    }

    @Override
    public void invoke() {
        state.abort();
        this.connection.stop();
        this.keepAlive.stop();
    }

    @Override
    public void onMessage(Message msg) {
        if (this.listener != null) {
            this.listener.onMessage(msg);
        }
    }

    @Override
    public void onRaw(byte[] data) {
    }

    @Override
    public void onPacket(byte[] data, int length, InetAddress ip, int port) {
        // 0xDF starts an escape: 0xDE stands for a literal 0xDF, 0xD0..0xDD selects the channel of the following bytes
        EscapeWriter filter = this.decoder.escapeFilter;
        // The escaped flag and channel code live in the decoder's filter, so an escape split
        // across two packets resumes on the next call. Example: DF D1 41 sets channel 1 and writes
        // 41 to the payload parser; DF 41 writes DF, then 41; DF DF writes one DF and keeps the
        // escape pending.
        for (int i = 0; i < length; i++) {
            byte b = data[i];
            if (b == -33 && !filter.escaped) {
                filter.escaped = true;
            } else {
                if (filter.escaped && b != -33) {
                    filter.escaped = false;
                    if (b == -34) {
                        filter.writeByte(filter.escapeCode, (byte) -33);
                        continue;
                    }
                    // The low nibble becomes the channel: D3 gives 3, which goes to the header
                    // parser, and D1 gives 1, which goes to the payload parser.
                    if (b >= -48 && b < -34) {
                        filter.escapeCode = (byte) (b & 0xf);
                        continue;
                    }
                    filter.writeByte(filter.escapeCode, (byte) -33);
                }
                filter.writeByte(filter.escapeCode, b);
            }
        }
        // Any TCP packet counts as activity for the keep-alive, even one that completes no
        // message.
        this.keepAlive.lastActivity = System.nanoTime();
    }

    public void sendRaw(byte[] data) {
        this.socket.send(data);
    }

    /**
     * Handles UDP packets: each one marks activity and is handed to the device's listener as raw
     * bytes, while messages and close events are ignored.
     */
    static final class ForwardingHandler implements MessageListener, PacketHandler {
        private final Device device;

        private ForwardingHandler(Device device) {
            this.device = device;
        }

        @Override
        public void onMessage(Message msg) {
        }

        @Override
        public void onRaw(byte[] data) {
        }

        @Override
        public void onPacket(byte[] data, int length, InetAddress ip, int port) {
            this.device.keepAlive.lastActivity = System.nanoTime();
            if (this.device.listener != null) {
                this.device.listener.onRaw(data);
            }
        }

        @Override
        public void onClose() {
        }
    }

    /**
     * Tracks configuration parameters; the four IDs are resolved once through ParamRegistry when
     * the handler is constructed and compared with each message's id.
     */
    public final class ConfigHandler implements MessageListener {
        private final int firmwareId;
        private final int modelId;
        private final int consoleNameId;
        private final int tcpLockId;

        public ConfigHandler() {
            this.firmwareId = ParamRegistry.idOf("$syscfg.$firmware");
            this.modelId = ParamRegistry.idOf("$syscfg.$cnsmdl");
            this.consoleNameId = ParamRegistry.idOf("$syscfg.consolename");
            this.tcpLockId = ParamRegistry.idOf("$syscfg.tcplock");
        }

        @Override
        public void onMessage(Message msg) {
            // A message with code 0xDE moves the connection state to 100 and is neither stored nor
            // re-encoded.
            if (msg.code == -34) {
                state.setState(100);
                return;
            }
            if (msg.id == this.firmwareId) {
                firmware = msg.getValue().toString();
            }
            if (msg.id == this.modelId) {
                model = msg.getValue().toString();
            }
            if (msg.id == this.consoleNameId) {
                consoleName = msg.getValue().toString();
            }
            if (msg.id == this.tcpLockId) {
                // The value must be an Integer here, and only 1 counts as locked.
                tcpLocked = ((Integer) msg.getValue()).intValue() == 1;
            }
            // Every other message, whether or not it matched one of the IDs, is re-encoded with
            // its ParamSelect prefix and appended.
            synchronized (responses) {
                responses.add(FrameCodec.encodeMessage(msg));
            }
        }

        @Override
        public void onRaw(byte[] data) {
        }
    }

}
