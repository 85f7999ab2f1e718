package blob.sync2;

import blob.keepalive.KeepAliveTask;
import blob.osc2.OscPacketHandler;
import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.ar.PacketHandler;
import blob.message.KeyValue;
import blob.net.AddressEntry;
import blob.zf.ChannelFactory;
import blob.zf.Connection;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams settings over a TCP connection.
 * After requesting the raw stream it waits for the model and firmware messages.
 * When both are known, the synchronization is started.
 */
public final class DeviceConnection extends Connection<DeviceConnection> implements OscPacketHandler {
    /**
     * Sink on port 80; the device answers the raw stream request over plain HTTP.
     */
    private final TcpTransport transport = ChannelFactory.createSink(80);
    private final ConnectionState parser = new ConnectionState(this);
    /**
     * Messages that arrive before a listener is attached; guarded by synchronizing on this
     * connection, and drained by SyncTimer.
     */
    final List<KeyValue> pendingMessages = new ArrayList<>(2000);
    /**
     * Sends an "ALIVE" line every 1000 ms once the header has been consumed.
     */
    private final KeepAliveTask keepAlive = new KeepAliveTask(transport, this, 0, 1000) {
        @Override
        public final byte[] createPayload() {
            try {
                return "ALIVE\n".getBytes("US-ASCII");
            } catch (UnsupportedEncodingException e) {
                return new byte[0];
            }
        }
    };
    OscPacketHandler listener12;
    String model, firmware;
    InetAddress deviceAddress;

    public DeviceConnection() {
        state.transports = new Transport[]{this.transport};
    }

    /**
     * Synchronization may only start once both model and firmware have been received; each message
     * calls this, so the second one triggers it.
     */
    private void checkReady() {
        if (model != null && firmware != null) {
            // all necessary information gathered here; continue connecting
            state.setState(100);
        }
    }

    public void connect(AddressEntry details) throws ConnectAbortedException, TransportException {
        deviceAddress = details.address;
        // The HTTP response header is stripped first; after the blank line the transport handler
        // switches to this connection, so later packets go straight to the line parser.
        transport.setHandler(new HeaderSplitter(new ByteCallback() {
            @Override
            public void onData(byte[] payload) {
                transport.setHandler(DeviceConnection.this);
                if (payload != null) {
                    // Bytes that came in the same packet as the header are parsed here, or the
                    // first messages would be lost.
                    onPacket(payload, payload.length, null, 0);
                }

                // starts sending keep-alive messages
                keepAlive.start();
            }
        }));


        // Order matters: the handler must be installed before the request is sent, so no response
        // bytes miss the header splitter.
        state.setState(0);
        state.sendToAll(details.address);
        transport.send("GET /raw HTTP1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        state.awaitState();
    }

    @Override
    public void invoke() {
        state.abort();
        keepAlive.stop();
    }

    @Override
    public void onPacket(KeyValue input, InetAddress address, int port) {
        // model and firmware are consumed here and never forwarded to the listener.
        if (input.key.equals("model")) {
            this.model = (String) input.value;
            checkReady();
        } else if (input.key.equals("firmware")) {
            this.firmware = (String) input.value;
            checkReady();
        } else {
            // Before a session listener exists, messages are copied into the queue; a copy is
            // needed because the parser reuses one KeyValue instance for every message.
            if (this.listener12 == null) {
                KeyValue queued = new KeyValue(input.key);
                queued.value = input.value;
                synchronized (this) {
                    this.pendingMessages.add(queued);
                }
            } else {
                this.listener12.onPacket(input, address, port);
            }
        }
    }

    @Override
    public void onPacket(byte[] input, int size, InetAddress address, int port) {
        ConnectionState data = parser;
        byte[] buffer = input;
        int length = size;
        // Take the data byte-by-byte to see where the newlines are located.
        // There's no point in trying to receive data by one packet because there are commands and RTA data
        // and informative messages and so on. So even if underlying transport combines distinct packets together,
        // this parsing should extract all separate messages.
        {
            // Bytes accumulate until a newline; when the buffer has to grow past 5000 bytes, the
            // partial line is dropped and this packet is discarded.
            if (data.buffer.ensureWritable(length)) {
                if (data.buffer.getData().length > 5000) { // HACK as if there are too much data to store until the newline,
                    // it probably means that the stream is broken - reset buffer length

                    data.buffer.setWriteOffset(0);
                    return;
                }
            }
        }

        int stringLength = 0;
        ConnectionState self = data;
        byte[] token = buffer;
        int end = length;
        for (int i = 0; i < end; i++) {
            byte c = token[i];
            self.buffer.writeByte(c);
            if (c == '\n') {
                // The message includes its trailing newline, which the inner loop relies on to
                // emit the last value.
                String message = new String(self.buffer.getData(), 0, self.buffer.getWriteOffset(), StandardCharsets.UTF_8);
                self.buffer.setWriteOffset(0);
                // split "command" with a separator, which can be one of: '^', '\n'

                // SETD is a command that sets numeric values, so we convert data to float instead of keeping as string
                // MSG keeps its channel as part of the key
                {
                    ConnectionState cs = self;
                    stringLength = message.length();
                    // Lines shorter than 4 characters, counting the newline, are ignored.
                    if (stringLength < 4) continue;
                    String command = null, channel = null; // current command name, current channel
                    int prev = 0; // previous character position
                    // Format is COMMAND^CHANNEL^VALUE\n; for example "SETD^i.0.mix^0.5\n" gives
                    // key "i.0.mix" and value 0.5f. A line without '^' uses the whole text as both
                    // key and value.
                    for (int chi = 0; chi < stringLength; chi++) {
                        char ch = message.charAt(chi);
                        if (ch == '^') {
                            // should we start new command?
                            if (command == null) {
                                command = message.substring(prev, chi);
                                channel = null;
                            } else if (channel == null) {
                                channel = message.substring(prev, chi);
                            } else {
                                // this command has many parameters, do nothing since it is not coded in our protocol
                                continue;
                            }
                            // skip the separator for the next value
                            prev = chi + 1;
                        } else if (ch == '\n') {
                            String value = message.substring(prev, chi);
                            prev = chi + 1;

                            if (channel == null) {
                                if (command == null) {
                                    cs.message.key = value;
                                    cs.message.value = value;
                                    cs.listener.onPacket(cs.message, null, 0);
                                } else {
                                    cs.message.key = command;
                                    cs.message.value = value;
                                    command = null;
                                    cs.listener.onPacket(cs.message, null, 0);
                                }
                            } else {
                                cs.message.key = channel;
                                // For example "MSG^x^hi" keeps "MSG^x" as the key so the channel
                                // is not lost.
                                if ("MSG".equals(command)) {
                                    cs.message.key = command + "^" + channel;
                                    cs.message.value = value;
                                    command = null;
                                } else if (command.equals("SETS")) {
                                    // string setting
                                    cs.message.value = value;
                                    command = null;
                                } else if (command.equals("SETD")) {
                                    // numeric setting (value)
                                    try {
                                        // On a parse failure the previous message's value stays in
                                        // place.
                                        cs.message.value = Float.parseFloat(value);
                                    } catch (NumberFormatException ignored) {
                                    }
                                    command = null;
                                } else {
                                    cs.message.key = command;
                                    cs.message.value = channel + "^" + value;
                                    command = null;
                                }

                                cs.listener.onPacket(cs.message, null, 0);
                            }
                        }
                    }
                }
            }
        }

    }

    public void send(String command) {
        this.transport.send(command.getBytes(StandardCharsets.UTF_8));
    }


    /**
     * Discards everything up to and including the first "\r\n\r\n" in a packet. Packets without
     * the delimiter are dropped entirely, including a delimiter split across two packets.
     */
    public static final class HeaderSplitter implements PacketHandler {
        private final ByteCallback fin;
        private final byte[] delim;

        public HeaderSplitter(ByteCallback next) {
            delim = "\r\n\r\n".getBytes();
            this.fin = next;
        }

        @Override
        public final void onPacket(byte[] input, int length, InetAddress address, int port) {
            // step 1: find delimiter
            int begin = -1;
            {
                byte[] pattern = delim;
                if (pattern.length != 0) {
                    // Last start index where the whole pattern still fits in length.
                    int limit = length - (pattern.length - 1);
                    int i, j;

                    label_low_prio:
                    for (i = 0; i < limit; i++) {
                        boolean truth = true;
                        for (j = 0; j < pattern.length; j++) {
                            if (input[i + j] != pattern[j]) {
                                truth = false;
                                break;
                            }
                        }
                        if (truth) {
                            begin = i;
                            break label_low_prio;
                        }
                    }
                }
            }

            if (begin != -1) {
                // begin now points just past the delimiter.
                if ((begin += this.delim.length) < length) { // data follows the header in the same packet
                    byte[] oldData = input;
                    input = new byte[length - begin];

                    System.arraycopy(oldData, begin, input, 0, input.length);
                    this.fin.onData(input);
                } else {
                    this.fin.onData(null);
                }
            }
        }

        @Override
        public void onClose() {
        }
    }

}
