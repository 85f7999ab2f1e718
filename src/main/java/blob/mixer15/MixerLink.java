/*
 * Holds the TCP control socket and the UDP stream socket for one console and routes messages
 * between them and the rest of the app. Outgoing messages go through sendMessage; TCP bytes are
 * framed by decoder and delivered to onStart, which counts pongs as heartbeat activity, relays
 * other messages, and while state is 0 parses the first readable BinaryMessage into console and
 * sets state 100. UDP packets pass through ForwardingListener and are relayed as onFinish. invoke
 * stops the heartbeat, aborts the connection state and clears console.
 */
package blob.mixer15;

import blob.buffer.ExtendedBuffer;
import blob.buffer.Uint32Buffer;
import blob.zf.ChannelFactory;
import blob.zf.Connection;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.keepalive.KeepAliveTask;
import blob.aou.BinaryMessage;
import blob.aou.Message;
import blob.aou.MessageHeader;
import blob.aou.PongMessage;
import blob.aou.RequestMessage;
import blob.aou.StatusMessage;
import blob.stream.FrameDecoder;
import blob.stream.Listener;
import blob.ar.PacketHandler;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.UdpTransportImpl;
import blob.ac.BinaryJsonReader;

import java.net.InetAddress;

public final class MixerLink extends Connection<MixerLink> implements Listener {

    /**
     * Null until the binary console description is parsed, and cleared again by invoke.
     */
    ApplicationContext console;

    final TcpTransport socket;
    /**
     * Port 0 lets the system pick a free port; MixerConnection sends that port to the console.
     */
    final UdpTransportImpl pollTimer = new UdpTransportImpl(0);
    final KeepAliveTask heartbeat;

    /**
     * Optional receiver; TCP messages reach its onStart and UDP messages its onFinish.
     */
    Listener relayListener = null;

    private final FrameDecoder decoder = new FrameDecoder(new Uint32Buffer(2500));
    final StatusMessage statusMessage = new StatusMessage(new MessageHeader());
    final RequestMessage helloMessage = new RequestMessage(new MessageHeader());


    public MixerLink() {
        super();
        this.socket = ChannelFactory.createSink(0xcf08);
        socket.setHandler(this);
        ForwardingListener subscriber = new ForwardingListener();
        this.pollTimer.setBufferSize(3000);
        this.pollTimer.setHandler(subscriber);

        // Registers both transports with the shared connection state.
        this.state.transports = new Transport[]{pollTimer, socket};
        this.decoder.listener = this;

        this.helloMessage.text = "hello";
        // Sends status and hello messages as the keepalive; pongs arriving in onStart update
        // lastActivity.
        this.heartbeat = new KeepAliveTask(null, this, 4000, 2000) {
            @Override
            public byte[] createPayload() {
                return new byte[0];
            }

            @Override
            public void sendKeepAlive() {
                sendMessage(statusMessage);
                sendMessage(helloMessage);
            }
        };
    }

    public void sendMessage(Message message) {
        // Every message sent here is stamped source 107, target 101, overwriting whatever ids the
        // caller set.
        message.header.sourceId = 107;
        message.header.targetId = 101;
        socket.send(message.encode());
    }

    @Override
    public void invoke() {
        heartbeat.stop();
        state.abort();
        console = null;
    }

    @Override
    public void onPacket(byte[] data, int len, InetAddress host, int port) {
        decoder.feed(data, 0, len);
    }

    @Override
    public void onStart(Message msg) {
        if (msg instanceof PongMessage) {
            heartbeat.lastActivity = System.nanoTime();
            return;
        }

        if (relayListener != null) {
            relayListener.onStart(msg);
        }

        // Only the first parse while in state 0 counts; a parse error is ignored and leaves state
        // 0, so a later binary message can still complete the handshake.
        if (msg instanceof BinaryMessage && state.state == 0) {
            try {
                console = new BinaryJsonReader().read(new ExtendedBuffer(((BinaryMessage) msg).payload));
                state.setState(100);
            } catch (ApiException err) {
            }
        }
    }

    @Override
    public void onFinish(Message msg) {

    }

    final class ForwardingListener implements Listener, PacketHandler {

        private final FrameDecoder parser = new FrameDecoder.StreamParser();

        public ForwardingListener() {
            parser.listener = this;
        }

        @Override
        public void onPacket(byte[] data, int len, InetAddress host, int port) {
            parser.feed(data, 0, len);
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onStart(Message msg) {
            // UDP messages are relayed through onFinish, which keeps them apart from TCP messages
            // relayed through onStart.
            if (relayListener != null) {
                relayListener.onFinish(msg);
            }
        }

        @Override
        public void onFinish(Message msg) {

        }
    }

}
