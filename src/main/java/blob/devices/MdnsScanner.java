/*
 * Discovers devices through DNS-SD queries for two service names, turning each answer that carries
 * SRV and A records into a found-device entry. Scanning joins the multicast session on the
 * interface given to setInterface, which must therefore be called first. Each entry is identified
 * by its SRV target, and duplicates are detected by address and port. All connections it creates
 * share one RouteTable.
 */
package blob.devices;

import blob.collections.ObservableList;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.mdns.DnsMessage;
import blob.mdns.MdnsResponder;
import blob.model.Device;
import blob.model.DeviceInfo;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.zf.BroadcastSession;
import blob.zf.ChannelFactory;
import blob.ar.RouteTable;
import blob.ar.TransportException;
import blob.ar.UdpTransport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public final class MdnsScanner implements DeviceScanner, MdnsResponder.MessageListener {
    private final ObservableList<DiscoveredDevice> devices = new DeviceSearchList(this);
    private final BroadcastSession mdns = new BroadcastSession(new String[]{"_ssc._udp.local", "_ssc-https._tcp.local"}, this, ChannelFactory.createBufferPair(5353, 5353));
    private final RouteTable client;
    private InterfaceInfo target;

    public MdnsScanner() {
        // Shared by every connection this scanner creates.
        UdpTransport buffer = ChannelFactory.createBuffer(45);
        buffer.setBufferSize(1024);
        client = new RouteTable(buffer);
    }

    @Override
    public int getTypeId() {
        return 2;
    }

    @Override
    public String getName() {
        return "EW-DX / EM6000";
    }

    @Override
    public List<DeviceInfo> getProducts() {
        return Arrays.asList(
                new DeviceInfo("EW-DX", "se_ewdx"),
                new DeviceInfo("EM6000", "se_em6k")
        );
    }

    @Override
    public ObservableList<DiscoveredDevice> getFoundDevices() {
        return devices;
    }

    @Override
    public void setInterface(InterfaceInfo nif) {
        this.target = nif;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void startScan() throws TransportException {
        devices.clear();
        mdns.join(target.nativeInterface);
    }

    @Override
    public void stopScan() {
        devices.clear();
        mdns.stop();
    }

    @Override
    public BaseConnection createConnection(Device link) {
        BaseConnection dev = new MdnsConnection(link, this, client);
        dev.update();
        return dev;
    }


    @Override
    public void onMessage(DnsMessage message) {
        int port = 0;
        String target = null;
        String model = null;
        InetAddress address = null;
        // Later records of one type overwrite earlier ones, so the last SRV, TXT model and A
        // address in the answers win.
        for (DnsMessage.ResourceRecord record : message.answers) {
            // 33, 16 and 1 are the standard DNS record type codes for SRV, TXT and A.
            if (33 == record.type) {
                // SRV
                DnsMessage.SrvRecord srv = (DnsMessage.SrvRecord) record.rdata;
                // Only the first element of the SRV target is kept; it becomes the device ID.
                target = srv.target.get(0);
                port = srv.port;
            } else if (16 == record.type) {
                // TXT
                DnsMessage.LabelList txt = (DnsMessage.LabelList) record.rdata;
                for (String str : txt.labels) {
                    String[] kv = str.split("=", 2);
                    if (kv.length >= 2 && kv[0].equals("model")) {
                        model = kv[1];
                    }
                }
            } else if (1 == record.type) {
                // A
                DnsMessage.ARecord a = (DnsMessage.ARecord) record.rdata;
                try {
                    // A failed conversion leaves the address null, and the whole message is then
                    // dropped below.
                    address = InetAddress.getByAddress(a.address);
                } catch (UnknownHostException e) {
                }
            }
        }
        // A usable entry needs an SRV port and target plus an A address; without a TXT model, the
        // target stands in as the model.
        if (port == 0 || target == null || address == null) {
            return;
        }
        if (model == null) {
            model = target;
        }
        // do not accept duplicates
        for (DiscoveredDevice d : devices) {
            // The port is kept in the AddressEntry's prefixLength field, so the same address and
            // port seen twice adds one entry, while a different port adds another.
            if (d.address.address.equals(address) && d.address.prefixLength == port) {
                return;
            }
        }
        DiscoveredDevice disc = new DiscoveredDevice();
        disc.address = new AddressEntry(address);
        disc.address.prefixLength = port;
        disc.id = target;
        disc.model = model;
        devices.add(disc);
    }

}
