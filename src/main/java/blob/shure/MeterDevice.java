/*
 * Talks to a receiver over datagrams and turns its text replies into channel meters and controls.
 * Incoming bytes go through ResponseParser into onPacketParsed, which parses each message into the
 * shared ShureCommand. In phase 2 each timeout asks for MODEL_NAME, and the first MODEL_NAME
 * report builds a ChannelSession, sets up the channels, binds controls, subscribes to meters and
 * moves to phase 3 as CONNECTED. In phase 3, SAMPLE messages update levels, mute, mode and gain
 * through ChannelSession.onCommand, REPORT messages go to applyCommand, and timeouts check that
 * messages keep arriving.
 */
package blob.shure;

import blob.util.Pair;
import blob.util.Strings;
import blob.logging.Logger;
import blob.devices.DeviceChannel;
import blob.model.Device;
import blob.ar.RouteTable;
import blob.model2.ValueModel;
import blob.callback.ParamUtils;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.DatagramConnection;
import blob.control.NullGuard;
import blob.param.ParamFactory;
import blob.range.ParamRange;
import blob.scale.DbRange;
import blob.net.PacketParseListener;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeterDevice extends DatagramConnection implements PacketParseListener {

    /**
     * Null until the first MODEL_NAME report and cleared again by onTimeout, so a later report
     * builds a new one.
     */
    ShureConnection.ShureSession session;
    /**
     * One command object reused for every incoming message; its fields describe only the latest
     * one.
     */
    final ShureCommand message = new ShureCommand();
    private int pollCount;
    private final ResponseParser parser = new ResponseParser (this);
    /**
     * Filled through session.bindControls and passed back to applyCommand on each REPORT in phase
     * 3.
     */
    private final Map<String, ValueModel<?>> controls = new HashMap<>();
    private final Logger logger = new Logger (6, MeterDevice.class);

    public MeterDevice (Device spec, Ur4dDriver factory, RouteTable transport) {
        super (spec, factory, transport);
    }

    @Override
    public final void reset() {
        // Meter streams run only after subscribe, that is in phase 3, so the stop commands are
        // sent only then and before the base reset.
        if (phase == 3) {
            send ("< METER 1 ALL STOP >");
            send ("< METER 2 ALL STOP >");
        }

        super.reset();
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        session = null;
    }

    @Override
    public void timeout() {
        super.timeout();

        if (phase == 2) {
            send ("< GET MODEL_NAME >");
        }

        else if (phase == 3) {
            // The idle check runs on every fourth timeout (pollCount 0, 4, 8, ...): if no message
            // has arrived since the previous check the connection times out, otherwise the count
            // restarts.
            if ((pollCount % 4) == 0) {
                if (idleCount == 0) {
                    onTimeout();
                    return;
                }
                idleCount = 0;
            }
            pollCount++;
        }
    }

    @Override
    public void onPacketParsed (Object result) {
        String str = (String) result;
        message.parse(str);
        idleCount++;

        message.parse(str);
        idleCount++;

        // SAMPLE messages carry meter data and are ignored until a session exists.
        if (message.verb.equals ("SAMPLE")) {
            if (session != null) {
                session.onCommand(message);
            }
        }

        else if (message.verb.equals ("REPORT")) {

            if (phase == 2) {

                if (message.property.equals ("MODEL_NAME")) {
                    // Only the first MODEL_NAME report builds the session; later reports in phase
                    // 2 go straight to subscribe.
                    if (session == null) {
                        String id = message.value;
                        session = new ChannelSession (id);
                        link.config.update (id, null);
                        link.model.update (id, null);

                        int channelCount = session.channelCount;
                        // Mode selector spans 1 to 5 in steps of 1; output gain spans -32 to 0 dB.
                        ParamRange modeRange = new ParamRange (1.0f, 5.0f, 1.0f);
                        DbRange gainRange = new DbRange (-32.0f, 0.0f, 32, 0, 1.0f, " dB", 0);
                        gainRange.label = "Out-Gain";
                        link.setChannelCount (channelCount);

                        synchronized (link.channels) {
                            // Only channels not yet initialized are set up, numbered 1, 2, ... in
                            // list order among those.
                            int index = 1;
                            for (DeviceChannel ch : link.channels) {
                                if (!ch.isInitialized()) {
                                    ch.index = index++;
                                    ch.minLevel = -50.0f;
                                    ch.setSelector (NullGuard.guard (ParamFactory.create (Integer.valueOf (0), modeRange)), 1, 2);
                                    ch.audioGain = ParamFactory.create (Float.valueOf (0.0f), gainRange);
                                    ch.publish();
                                }
                            }
                        }

                        session.bindControls (controls);
                        session.onStart();
                    }
                }

                // Reached for any REPORT in phase 2 once a session exists, so phase 3 starts with
                // the report that built the session.
                if (session != null) {
                    session.subscribe();
                    phase = 3;
                    setState (new ConnectionStatus (ConnectionState.CONNECTED));
                }
            }

            else if (phase == 3) {
                session.applyCommand (message, controls);
            }
        }
    }

    final class ChannelSession extends ShureConnection.ShureSession {

        protected ChannelSession (String newModelId) {
            super (newModelId, 2);
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void subscribe() {
            String freq = Strings.pad ("8", 3, '0', false);
            send ("< METER 1 ALL " + freq + " >");
            send ("< METER 2 ALL " + freq + " >");
        }

        @Override
        public final void onCommand (ShureCommand message) {
            // message.channel is 1-based; -1 (no channel) and numbers past the channel count are
            // dropped.
            if (message.channel <= 0 || message.channel > link.channels.size())
                return;

            DeviceChannel channel = link.channels.get (message.channel - 1);
            if (!message.property.equals ("ALL"))
                return;

            // An ALL sample has five space-separated fields: mask, rms level, peak level, a
            // mute/mode field and gain; any other count is ignored.
            String values[] = message.value.split (" ");
            if (values.length != 5)
                return;

            // bitmask
            MeterDevice.applyMask (values[0], channel);

            // levels
            float rmsDb = MeterDevice.levelToDb (Strings.isNumeric (values[1]) ? Integer.parseInt (values[1]) : 0);
            // Non-numeric readings count as 0, which levelToDb turns into silence.
            float peakDb = MeterDevice.levelToDb (Strings.isNumeric (values[2]) ? Integer.parseInt (values[2]) : 0);
            // The channel shows the louder of the converted rms and peak levels.
            channel.setAfLevel (Math.max (rmsDb, peakDb));

            String mute = values[3];
            // One field feeds both: mute is on for anything but "U", and modeIndex takes its
            // number, or 0 when it is not numeric.
            ParamUtils.reset (channel.mute, !mute.equals ("U"), null);
            ParamUtils.reset (channel.modeIndex, Strings.isNumeric (mute) ? Integer.parseInt (mute) : 0, null);

            // gain
            int gain = (Strings.isNumeric (values[4]) ? Integer.parseInt (values[4]) : 0) - 50;
            channel.setGain (gain);
        }

        @Override
        protected final List<Pair<String, ValueModel<?>>> describeControls() {
            List<Pair<String, ValueModel<?>>> result = new ArrayList<>();

            for (int i = 1; i <= link.channels.size (); i++) {
                DeviceChannel ch = link.channels.get (i - 1);
                // Keys take the form "<channel>/<property>", e.g. "2/MUTE" for the second channel.
                result.add (new Pair<>(i + "/CHAN_NAME", ch.name));
                result.add (new Pair<>(i + "/AUDIO_GAIN", ch.audioGain));
                result.add (new Pair<>(i + "/MUTE", ch.mute));
                result.add (new Pair<>(i + "/FREQUENCY", ch.frequency));
            }

            return result;
        }

        @Override
        public final float getPollInterval() {
            return 0;
        }
    }

    @Override
    public final void onPacket (byte[] buf, int magnitude, InetAddress source, int port) {
        // The parser keeps its state between calls, so a message split across datagrams is still
        // joined.
        parser.feed(buf, magnitude);
    }

    private void send (String message) {
        // Commands are plain ASCII text such as "< METER 1 ALL STOP >".
        byte[] buf = message.getBytes (StandardCharsets.US_ASCII);
        sendBytes (buf);
    }

    public static void applyMask (String mask, DeviceChannel ch) {

        // The channel's current array is reused when its length matches the mask, so characters
        // other than X, A and B keep their previous byte; a new array starts those at 0.
        byte[] buf = ch.mask.getValue();
        if (buf.length != mask.length())
            buf = new byte[mask.length()];

        for (int i = 0; i < mask.length(); i++) {
            final char chr = mask.charAt (i);
            // For example, "AXB-" written into a fresh array gives [1, 0, 1, 0].
            if (chr == 'X')
                buf[i] = 0;
            else if (chr == 'A' || chr == 'B')
                buf[i] = 1;
        }

        ch.mask.update (buf, null);
    }

    // converts a raw meter reading to dB; readings of 20 or below count as silence
    static float levelToDb (int value) {
        if (value <= 20)
            return -90;
        // Worked values: 70 gives factor 1 and -5 dB, 100 gives factor 0 and -90 dB, 40 gives
        // factor 2 and 80 dB; above 20, higher readings give lower dB.
        float factor = 1f - (value - 70f) / 30f;
        return factor * 85 - 90;
    }
}
