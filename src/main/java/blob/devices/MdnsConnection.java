package blob.devices;

import blob.callback.ParamUtils;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.DatagramConnection;
import blob.model.Device;
import blob.range.ParamRange;
import blob.ar.RouteTable;
import blob.param.ParamFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * JSON protocol over UDP (SSC) for a receiver found by mDNS: a request names the values it wants
 * with null leaves, and the answer carries the same tree with the values filled in.
 */
public final class MdnsConnection extends DatagramConnection {
    private static final String VALUES = "{\"device\":{\"name\":null},\"rx1\":{\"name\":null,\"frequency\":null,"
            + "\"mute\":null},\"audio\":{\"out1\":{\"level\":null}}}";
    private static final String METERS = "{\"m\":{\"rx1\":{\"rssi\":null,\"divi\":null,\"af\":null}},"
            + "\"mates\":{\"tx1\":{\"bat_gauge\":null}}}";
    private int tick;

    public MdnsConnection(Device link, MdnsScanner finder, RouteTable conf) {
        super(link, finder, conf);
        link.driver.update("EW-DX", null);
        link.setChannelCount(1);
        synchronized (link.channels) {
            for (DeviceChannel channel : link.channels) {
                if (channel.isDisabled()) {
                    continue;
                }
                channel.index = 1;
                channel.minRf = -100f;
                channel.rfWarning = -80f;
                channel.afWarning = -48f;
                channel.audioGain = ParamFactory.create(0f, new ParamRange(-24f, 24f, 3f, " dB", 0, "Out-Gain", 0));
                channel.publish();
            }
        }
    }

    @Override
    public final void onPacket(byte[] data, int length, InetAddress src, int port) {
        ApplicationContext reply;
        try {
            reply = new ConfigFileWriter().parse(new String(data, 0, length, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        idleCount++;
        DeviceChannel channel = link.channels.get(0);
        ApplicationContext device = reply.getObject("device");
        if (device != null && device.getValue("name") != null) {
            ParamUtils.reset(link.name, device.getString("name", ""), null);
        }
        ApplicationContext rx = reply.getObject("rx1");
        if (rx != null) {
            if (rx.getValue("name") != null) {
                ParamUtils.reset(channel.name, rx.getString("name", ""), null);
            }
            if (rx.getValue("frequency") != null) {
                ParamUtils.reset(channel.frequency, (float) rx.getInt("frequency", 0), null);
            }
            if (rx.getValue("mute") != null) {
                ParamUtils.reset(channel.mute, rx.getBoolean("mute", false), null);
                // The first answer with the mute state completes the handshake.
                if (phase == 2) {
                    phase = 3;
                    setState(new ConnectionStatus(ConnectionState.CONNECTED));
                }
            }
        }
        ApplicationContext audio = reply.getObject("audio");
        ApplicationContext out = audio == null ? null : audio.getObject("out1");
        if (out != null && out.getValue("level") != null) {
            ParamUtils.reset(channel.audioGain, out.getFloat("level", 0f), null);
        }
        ApplicationContext meters = reply.getObject("m");
        ApplicationContext rxMeters = meters == null ? null : meters.getObject("rx1");
        if (rxMeters != null) {
            if (rxMeters.getValue("rssi") != null) {
                channel.setRfLevel(rxMeters.getFloat("rssi", channel.minRf));
            }
            if (rxMeters.getValue("af") != null) {
                channel.setAfLevel(rxMeters.getFloat("af", channel.minLevel));
            }
            if (rxMeters.getValue("divi") != null) {
                // Diversity 1 and 2 name the antenna in use; 0 means none.
                int antenna = rxMeters.getInt("divi", 0);
                channel.mask.update(new byte[]{(byte) (antenna == 1 ? 1 : 0), (byte) (antenna == 2 ? 1 : 0)}, null);
            }
        }
        ApplicationContext mates = reply.getObject("mates");
        ApplicationContext tx = mates == null ? null : mates.getObject("tx1");
        if (tx != null && tx.getValue("bat_gauge") != null) {
            // A negative gauge marks a transmitter without a battery reading.
            int gauge = tx.getInt("bat_gauge", -1);
            ParamUtils.reset(channel.hasBattery, gauge >= 0, null);
            ParamUtils.reset(channel.batteryLevel, Math.max(0, gauge), null);
        }
    }

    private void sendRequest(String json) {
        sendBytes(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs every second: phase 2 keeps asking for the values until the mute state arrives; phase 3
     * asks for the meters and watches traffic.
     */
    @Override
    public final void timeout() {
        super.timeout();
        if (phase == 2) {
            sendRequest(VALUES);
        } else if (phase == 3) {
            sendRequest(METERS);
            // Every 4 ticks at least one answer must have arrived, else the connection restarts
            // discovery.
            if (tick % 4 == 0) {
                if (idleCount == 0) {
                    onTimeout();
                    return;
                }
                idleCount = 0;
            }
            if (tick == 15) {
                sendRequest(VALUES);
                tick = 0;
            }
            tick++;
        }
    }
}
