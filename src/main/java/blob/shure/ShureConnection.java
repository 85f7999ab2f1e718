package blob.shure;

import blob.util.Pair;
import blob.util.Strings;
import blob.devices.DeviceChannel;
import blob.model.Device;
import blob.model2.ValueModel;
import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.TcpTransport;
import blob.ar.TransportException;
import blob.connection2.BaseConnection;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.DeviceScanner;
import blob.net.PacketParseListener;
import blob.param.ParamFactory;
import blob.scale.DbRange;
import blob.zf.ChannelFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TCP connection to a receiver's command port. It asks for the model name in phase 2 (unless the
 * driver gave a fixed model id), builds one channel per receiver channel, then keeps the channel
 * controls in step with REPORT messages and sends SET for changes made here.
 */
public class ShureConnection extends BaseConnection<String> implements PacketHandler, PacketParseListener<String> {

    private static final int PORT = 2202;

    private final TcpTransport socket = ChannelFactory.createSink (PORT);
    private final ResponseParser parser = new ResponseParser (this);
    final ShureCommand message = new ShureCommand();
    private final Map<String, ValueModel<?>> controls = new HashMap<>();
    ShureSession session;
    private int idleCount;
    private int pollCount;

    public ShureConnection (Device spec, DeviceScanner factory, String modelId) {
        super (spec, factory, modelId);
        socket.setHandler (this);
    }

    @Override
    public void timeout() {
        if (phase == 1) {
            setState (new ConnectionStatus (ConnectionState.SEARCHING));
        }

        else if (phase == 0) {
            setState (new ConnectionStatus (ConnectionState.CONNECTING));
            if (link.target.manualAddress == null)
                return;

            try {
                String[] parts = link.target.manualAddress.split (":", 2);
                InetAddress address = Inet4Address.getByName (parts[0]);
                if (parts.length == 2) {
                    socket.setPort (Integer.parseInt (parts[1]));
                }
                socket.open();
                socket.connect (address);
                idleCount = 0;
                phase = 2;
            } catch (UnknownHostException | TransportException | NumberFormatException e) {
                // The next tick tries again.
                setState (new ConnectionStatus (ConnectionState.ERROR, e.getMessage()));
            } catch (ConnectAbortedException e) {
                phase = 0;
            }
        }

        else if (phase == 2) {
            if (config != null) {
                startSession (config);
            } else {
                send ("< GET MODEL_NAME >");
            }
        }

        else if (phase >= 3) {
            // Every 4th tick: no message since the last check means the link is gone.
            if ((pollCount % 4) == 0) {
                if (idleCount == 0) {
                    onTimeout();
                    return;
                }
                idleCount = 0;
            }
            pollCount++;
            float interval = session.getPollInterval();
            if (interval > 0 && (pollCount % Math.max (1, Math.round (interval))) == 0) {
                session.subscribe();
            }
        }
    }

    @Override
    public void reset() {
        session = null;
        controls.clear();
        socket.close();
        super.reset();
    }

    @Override
    public void onTimeout() {
        session = null;
        controls.clear();
        socket.close();
        super.onTimeout();
    }

    @Override
    public final void onPacket (byte[] buf, int length, InetAddress source, int port) {
        parser.feed (buf, length);
    }

    @Override
    public final void onClose() {
        if (phase >= 2) {
            onTimeout();
        }
    }

    @Override
    public void onPacketParsed (String str) {
        message.parse (str);
        idleCount++;

        if (message.verb.equals ("SAMPLE")) {
            if (session != null) {
                session.onCommand (message);
            }
        }

        else if (message.verb.equals ("REPORT")) {
            if (phase == 2 && session == null && "MODEL_NAME".equals (message.property) && message.value != null) {
                startSession (message.value);
            }
            else if (phase >= 3 && session != null) {
                session.applyCommand (message, controls);
            }
        }
    }

    private void startSession (String modelId) {
        session = new ReceiverSession (modelId);
        link.config.update (modelId, null);
        link.model.update (modelId, null);
        link.setChannelCount (session.channelCount);

        DbRange gainRange = new DbRange (-32.0f, 0.0f, 32, 0, 1.0f, " dB", 0);
        gainRange.label = "Out-Gain";
        synchronized (link.channels) {
            int index = 1;
            for (DeviceChannel ch : link.channels) {
                if (!ch.isInitialized()) {
                    ch.index = index++;
                    ch.minLevel = -50.0f;
                    ch.audioGain = ParamFactory.create (Float.valueOf (0.0f), gainRange);
                    ch.publish();
                }
            }
        }

        session.bindControls (controls);
        session.onStart();
        session.subscribe();
        phase = 3;
        setState (new ConnectionStatus (ConnectionState.CONNECTED));
    }

    final void send (String text) {
        socket.send (text.getBytes (StandardCharsets.US_ASCII));
    }

    /**
     * One receiver model: its channel count, the controls it reports per channel, and how it
     * subscribes to updates.
     */
    public abstract static class ShureSession {
        public final String modelId;
        public final int channelCount;

        protected ShureSession (String modelId, int channelCount) {
            this.modelId = modelId;
            this.channelCount = channelCount;
        }

        public abstract void onStart();

        public abstract void subscribe();

        public abstract void onCommand (ShureCommand message);

        /**
         * The controls as "channel/PROPERTY" keys and their models.
         */
        protected abstract List<Pair<String, ValueModel<?>>> describeControls();

        /**
         * Seconds between two refreshes of all values; 0 when the device pushes them.
         */
        public abstract float getPollInterval();

        /**
         * Sends a change made in the program to the device; does nothing for meter-only sessions.
         */
        protected void sendChange (String key, Object value) {
        }

        public final void bindControls (Map<String, ValueModel<?>> controls) {
            controls.clear();
            for (Pair<String, ValueModel<?>> pair : describeControls()) {
                if (pair.second == null)
                    continue;
                final String key = pair.first;
                controls.put (key, pair.second);
                ((ValueModel<Object>) pair.second).addListener ((value, source) -> {
                    // Values that came from the device are not sent back.
                    if (source != this)
                        sendChange (key, value);
                });
            }
        }

        /**
         * Sets the control that a REPORT names to the reported value, converted to the control's
         * type.
         */
        public final void applyCommand (ShureCommand message, Map<String, ValueModel<?>> controls) {
            ValueModel<Object> model = (ValueModel<Object>) controls.get (message.channel + "/" + message.property);
            if (model == null || message.value == null)
                return;

            Object current = model.getValue();
            Object value;
            if (current instanceof Boolean) {
                value = message.isOn();
            } else if (current instanceof Float) {
                if (!Strings.isNumeric (message.value))
                    return;
                value = Float.valueOf (Integer.parseInt (message.value));
            } else if (current instanceof Integer) {
                if (!Strings.isNumeric (message.value))
                    return;
                value = Integer.valueOf (Integer.parseInt (message.value));
            } else {
                value = message.value;
            }
            model.update (value, this);
        }
    }

    /**
     * A full receiver: the channel count follows the model name (a D suffix has two channels, a Q
     * suffix four), and every control is read and set through GET and SET.
     */
    final class ReceiverSession extends ShureSession {

        ReceiverSession (String modelId) {
            super (modelId, channelsOf (modelId));
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void subscribe() {
            send ("< GET 0 ALL >");
        }

        @Override
        public final void onCommand (ShureCommand message) {
        }

        @Override
        protected final List<Pair<String, ValueModel<?>>> describeControls() {
            List<Pair<String, ValueModel<?>>> result = new ArrayList<>();
            for (int i = 1; i <= link.channels.size(); i++) {
                DeviceChannel ch = link.channels.get (i - 1);
                result.add (new Pair<>(i + "/CHAN_NAME", ch.name));
                result.add (new Pair<>(i + "/AUDIO_GAIN", ch.audioGain));
                result.add (new Pair<>(i + "/MUTE", ch.mute));
                result.add (new Pair<>(i + "/FREQUENCY", ch.frequency));
            }
            return result;
        }

        @Override
        public final float getPollInterval() {
            return 10;
        }

        @Override
        protected final void sendChange (String key, Object value) {
            String[] parts = key.split ("/", 2);
            ShureCommand command = new ShureCommand();
            command.verb = "SET";
            command.channel = Integer.parseInt (parts[0]);
            command.property = parts[1];
            if (value instanceof Boolean) {
                command.value = ((Boolean) value) ? "ON" : "OFF";
            } else if (value instanceof Float) {
                command.value = Integer.toString (Math.round ((Float) value));
            } else {
                command.value = String.valueOf (value);
                command.braced = value instanceof String;
            }
            socket.send (command.toBytes());
        }
    }

    /**
     * Receiver channels from the model name: "...D" has two, "...Q" four, any other one.
     */
    static int channelsOf (String modelId) {
        String model = modelId.trim().toUpperCase();
        if (model.endsWith ("Q"))
            return 4;
        if (model.endsWith ("D"))
            return 2;
        return 1;
    }
}
