/*
 * Datagram connection that speaks a text protocol: each command and reply is ASCII words separated
 * by spaces and ends with a carriage return, and replies update the device's first channel. In
 * phase 2, every tick sends the query for frequency, name, mute and output gain. The first Mute
 * reply sends the ping command, sets phase 3 and reports CONNECTED. In phase 3, every fourth tick
 * checks that some reply arrived and drops the connection otherwise, and tick 15 re-sends the ping
 * and the query.
 */
package blob.devices;

import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.DatagramConnection;
import blob.control.NullGuard;
import blob.model.Device;
import blob.callback.ParamUtils;
import blob.range.ParamRange;
import blob.ar.RouteTable;
import blob.util.Strings;
import blob.param.ParamFactory;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class EwG4Connection extends DatagramConnection {
    /**
     * Equals -(10 * log10(50) + 90), about -106.99; it is added to the scaled RF readings below.
     */
    private static final float RF_OFFSET = (float) (-(Math.log10(50) * 10 + 90));
    private final String pingCommand = "Push 20 200 3";
    private int tick;

    public EwG4Connection(Device link, EwG4Scanner finder, RouteTable conf) {
        super(link, finder, conf);
        final float MIN_500 = -24;
        final float MAX_500 = +24;
        final float DIV_500 = 3f;
        link.driver.update("ew-G4", null);
        link.setChannelCount(1);
        ParamRange db_range = new ParamRange(0, 100f, 10f);
        int num = 1;
        synchronized (link.channels) {
            for (DeviceChannel channel : link.channels) {
                if (channel.isDisabled()) {
                    continue;
                }
                channel.index = num ++;
                channel.minRf = -100f;
                channel.rfWarning = -61f;
                channel.afWarning = -48f;
                channel.bindLevel(NullGuard.guard(ParamFactory.create(0, db_range)), 10, 30);
                // Output gain runs from -24 to +24 dB in 3 dB steps.
                channel.audioGain = ParamFactory.create(0f, new ParamRange(MIN_500, MAX_500, DIV_500, " dB", 0, "Out-Gain", 0));
                channel.publish();
            }
        }
    }

    @Override
    public final void onPacket(byte[] data, int length, InetAddress src, int port) {
        // data is text, space-separated, one command per \r
        String[] cmds = new String(data, 0, length, StandardCharsets.US_ASCII).split("\r");
        for (String cmd : cmds) {
            String[] parts = cmd.split(" ");
            if (parts.length < 2)
                continue;
            String part = parts[0];
            String value = parts[1];
            // Counts each command that has at least a keyword and a value; timeout uses this count
            // to detect a silent device.
            idleCount ++;
            DeviceChannel channel = link.channels.get(0);
            if (part.equalsIgnoreCase("Frequency")) {
                float f = Integer.parseInt(value);
                ParamUtils.reset(channel.frequency, f, null);
            } else if (part.equalsIgnoreCase("Name")) {
                // Rejoins the tokens after the keyword so that names containing spaces survive the
                // split.
                String name = Strings.join(" ", Arrays.asList(parts).subList(1, parts.length));
                ParamUtils.reset(link.name, name, null);
                ParamUtils.reset(channel.name, name, null);
            } else if (part.equalsIgnoreCase("Mute")) {
                ParamUtils.reset(channel.mute, "1".equals(value), null);
                // In phase 2 a Mute reply completes the handshake: the ping is sent once and the
                // status becomes CONNECTED.
                if (phase == 2) {
                    sendCommand(pingCommand);
                    phase = 3;
                    setState(new ConnectionStatus(ConnectionState.CONNECTED));
                }
            } else if (part.equalsIgnoreCase("AF")) {
                int af = Strings.toInt(value);
                // A reading of 100 maps to 0 dB, at half a dB per step; e.g. 60 gives -20 dB.
                float dB = (af - 100) * 0.5f;
                channel.setAfLevel(dB);
            } else if (part.equalsIgnoreCase("AfOut")) {
                try {
                    int v = Integer.parseInt(value);
                    ParamUtils.reset(channel.audioGain, (float) v, null);
                } catch (NumberFormatException ignored) {
                }
            } else if (part.equalsIgnoreCase("RF")) {
                int rf = Strings.toInt(value);
                // 0.4 dB per step on top of RF_OFFSET; e.g. 100 gives 40 - 106.99, about -66.99
                // dB.
                float dB = rf * 0.4f + RF_OFFSET;
                channel.setRfLevel(dB);
                // With two extra tokens the mask is set: a fourth token "0" clears both bytes,
                // otherwise a third token "1" gives {1,0} and anything else {0,1}; e.g. "RF 50 1
                // 1" gives {1,0}.
                if (parts.length >= 4) {
                    byte[] mask = channel.mask.getValue();
                    // A stored mask of another length is replaced by a fresh two-byte array; a
                    // two-byte mask is overwritten in place before update.
                    if (mask.length != 2)
                        mask = new byte[2];
                    if (parts[3].equals("0")) {
                        mask[0] = (byte) (0);
                        mask[1] = (byte) (0);
                    } else if (parts[2].equals("1")) {
                        mask[0] = (byte) (1);
                        mask[1] = (byte) (0);
                    } else {
                        mask[0] = (byte) (0);
                        mask[1] = (byte) (1);
                    }
                    channel.mask.update(mask, null);
                }
            } else if (part.equalsIgnoreCase("Bat")) {
                // A negative value means no battery and is reported as level 0; e.g. "Bat -1"
                // gives hasBattery false and level 0.
                boolean ext = Strings.toInt(value) >= 0;
                ParamUtils.reset(channel.hasBattery, ext, null );
                int pct = Math.max(0, Strings.toInt(value));
                ParamUtils.reset(channel.batteryLevel, pct, null);
            } else {
                // A keyword starting with a digit is read as a number: above 0 reports ERROR with
                // the whole command, while 0 passes silently.
                if (!part.isEmpty() && part.charAt(0) >= '0' && part.charAt(0) <= '9') {
                    if (Strings.toInt(part) > 0)
                        setState(new ConnectionStatus(ConnectionState.ERROR, cmd));
                    continue;
                }
            }
        }
    }

    private void sendCommand(String cmd) {
        byte[] data = (cmd + "\r").getBytes(StandardCharsets.US_ASCII);
        sendBytes(data);
    }

    @Override
    public final void timeout() {
        // super.timeout may move the phase from 0 to 2, so the query goes out in the same tick in
        // which the route is added.
        super.timeout();
        if (phase == 2) {
            sendCommand("Frequency\rName\rMute\rAfOut");
        } else if (phase == 3) {
            // tick starts at 0 and restarts at 1 after 15, so the idle check runs at 0, 4, 8 and
            // 12 in the first cycle and at 4, 8 and 12 after that. If idleCount is still 0,
            // onTimeout drops the route and restarts discovery.
            if (tick % 4 == 0) {
                if (idleCount == 0) {
                    onTimeout();
                    return;
                }
                idleCount = 0;
            }
            if (tick == 15) {
                sendCommand(pingCommand);
                sendCommand("Frequency\rName\rMute\rAfOut");
                tick = 0;
            }
            tick ++;
        }
    }

}
