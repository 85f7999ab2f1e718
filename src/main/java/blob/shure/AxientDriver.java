/*
 * Discovers receivers by listening for key-value announcement packets on a fixed group address and
 * turns them into discovered devices. startScan clears the list and opens a PacketReceiver on the
 * interface given to setInterface, so setInterface must be called first. Each parsed packet then
 * reaches onPacketParsed, which filters by model prefix, extracts the IP and adds the device
 * unless that IP is already listed. The list is shared between the scan calls and the packet
 * callback, so every change to it happens under a lock on it. addDevice is the hook subclasses use
 * to decide which models they keep.
 */
package blob.shure;

import blob.model.Device;
import blob.model.DeviceInfo;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.ar.TransportException;
import blob.packet3.KeyValuePacket;
import blob.packet3.Packet;
import blob.packet3.PacketReceiver;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.collections.ObservableList;
import blob.net.PacketParseListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AxientDriver implements DeviceScanner, PacketParseListener {

    private PacketReceiver transport;
    /**
     * Guarded by synchronized(devices) in startScan, stopScan and onPacketParsed; duplicates are
     * kept out by IP, not by cid.
     */
    final ObservableList<DiscoveredDevice> devices = new DeviceSearchList (this);
    private InterfaceInfo context;

    @Override
    public int getTypeId() {
        return 1;
    }

    @Override
    public String getName() {
        return "Axient / ULX-D / SLX-D";
    }

    @Override
    public List<DeviceInfo> getProducts() {
        return Arrays.asList(
                new DeviceInfo ("Axient Digital", "sh_axd"),
                new DeviceInfo ("ULX-D", "sh_ulxd"),
                new DeviceInfo ("SLX-D", "sh_slxd")
        );
    }

    @Override
    public final ObservableList<DiscoveredDevice> getFoundDevices() {
        return devices;
    }

    @Override
    public final void setInterface (InterfaceInfo newContext) {
        context = newContext;
    }

    @Override
    public final boolean isReady () {
        return true;
    }

    /**
     * Four-byte address handed to InetAddress.getByAddress, which throws UnknownHostException only
     * for an address of the wrong length.
     */
    private static final byte[] ADDR = {(byte) 239, (byte) 255, (byte) 254, (byte) 253};

    @Override
    public final void startScan() throws TransportException {

        synchronized (devices) {
            devices.clear();
        }

        try {
            transport = new PacketReceiver (
                    InetAddress.getByAddress (ADDR),
                    this
            );

            PacketReceiver r = transport;
            NetworkInterface nic = context.nativeInterface;
            r.socket.setInterface (nic);
            r.socket.connect(r.address);
            r.socket.open();

        } catch (UnknownHostException e) {
            throw new TransportException (e);
        }

    }

    @Override
    public final void stopScan() {
        synchronized (devices) {
            devices.clear();
        }
        // transport stays null until the first startScan, so stopScan before any scan only clears
        // the list.
        if (transport != null) {
            transport.socket.close();
        }
    }

    @Override
    public BaseConnection createConnection (Device spec) {
        ShureConnection dev = new ShureConnection (spec, this, null);
        dev.update();
        return dev;
    }

    protected void addDevice (DiscoveredDevice dev) {
        // QLX models are left to QlxDriver, whose override keeps only them.
        if (dev.model.startsWith ("qlx"))
            return;

        devices.add(dev);
    }

    @Override
    public void onPacketParsed (Object result) {

        Packet pk = (Packet) result;
        String cid = null;
        String model = null;
        String address = null;

        // Only key-value packets carry the cid, acn-fctn and device-description keys read below;
        // any other packet is ignored.
        if (!(pk instanceof KeyValuePacket))
            return;

        for (Packet.Param param : ((KeyValuePacket) pk).params) {
            if ("cid".equals (param.key))
                cid = param.value;

            else if ("acn-fctn".equals (param.key))
                model = param.value;

            else if ("device-description".equals (param.key))
                address = param.value;
        }

        // A packet missing any of the three keys is dropped; if a key repeats, its last value
        // wins.
        if (cid == null || model == null || address == null)
            return;

        model = model.toLowerCase();
        // The check runs on the lowercased model, so "ULX-D" passes as "ulx-d"; qlx is accepted
        // here so QlxDriver can reuse this method, with addDevice making the final split.
        if (!model.startsWith("ulx") && !model.startsWith("qlx") && !model.startsWith("slx") && !model.startsWith("ad4"))
            return;

        InetAddress ip;
        try {
            Pattern regex = Pattern.compile ("/([\\d.]+)/");
            Matcher matcher = regex.matcher (address);
            ip = !matcher.find() ? null : InetAddress.getByName (matcher.group(1));
        } catch (UnknownHostException ignore) {
            return;
        }

        if (ip == null)
            return;

        synchronized (devices) {
            for (DiscoveredDevice dev : devices) {
                // A receiver announces repeatedly, so a matching IP ends the method without
                // touching the list.
                if (dev.address.address.equals (ip))
                    return;
            }

            DiscoveredDevice dev = new DiscoveredDevice();
            dev.id = cid;
            dev.address = new AddressEntry (ip);
            dev.model = model;
            addDevice(dev);
        }
    }
}
