/*
 * Finds devices by browsing an mDNS service type and connects to a chosen one. onMessage builds a
 * discovery entry from a response's PTR, A and TXT answers, and reports it only when it found both
 * an address and a model. connect replaces any earlier connection, sends the device-type and
 * metadata requests, waits on the connection state, then builds the model name and version from
 * the replies and hands a new MandolinController to onConnected. pause and stop end the browsing
 * session; shutdown also tears down the connection.
 */
package blob.mandolin;

import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.mdns.DnsMessage;
import blob.mdns.MdnsResponder;
import blob.net.AddressEntry;
import blob.resource.ChunkHeader;
import blob.resource.Metadata;
import blob.zf.BroadcastSession;
import blob.util.Strings;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class MandolinDiscovery extends BaseDiscovery
        implements MdnsResponder.MessageListener {
    
    /** The current device connection. */
    private       MandolinConnection           connection;
    
    
    private final BroadcastSession    session    =
            new BroadcastSession(new String[] {"_mandolin._tcp.local"}, this);
    
    
    public MandolinDiscovery(ApplicationContext context) {
        super(context);
    }
    
    
    @Override
    public final boolean isAvailable() { return true; }
    
    
    @Override
    public final void onMessage(DnsMessage message) {
        InetAddress address = null;
        String label = null;
        String type = null;
        
        // DNS types 12, 1 and 16 are PTR, A and TXT. The label is the second part of the first PTR
        // label split on the bullet character, and later answers overwrite earlier ones.
        for (DnsMessage.ResourceRecord record : message.answers) {
            if (12 == record.type) {
                DnsMessage.TerminatedNameRecord ptr =
                        (DnsMessage.TerminatedNameRecord) record.rdata;
                if (!ptr.labels.isEmpty()) {
                    String[] parts = ptr.labels.get(0).split("\u2022");
                    if (parts.length >= 2) label = parts[1];
                }
                
            } else if (1 == record.type) {
                DnsMessage.ARecord a = (DnsMessage.ARecord) record.rdata;
                try {
                    // An address that cannot be built is skipped, and any earlier address is kept.
                    address = InetAddress.getByAddress(a.address);
                } catch (UnknownHostException ex) { }
                
            } else if (16 == record.type) {
                DnsMessage.LabelList txt = (DnsMessage.LabelList) record.rdata;
                // The TXT labels are joined with dots and split on dots again, so a value that
                // holds a dot is cut there; ["model=X", "v=1"] yield the pairs model=X and v=1.
                // The first model pair wins, and it becomes the label when no PTR label came
                // first.
                String joined = Strings.join(".", txt.labels);
                String[] parts = joined.split("\\.");
                int size = parts.length;
                for (int i = 0; i < size; i++) {
                    String[] pair = parts[i].split("=");
                    if (pair.length >= 2 && "model".equals(pair[0])) {
                        type = pair[1];
                        if (label == null) label = type;
                        break;
                    }
                }
            }
        }
        
        if (address == null || type == null) return;
        
        // Models not known to modelIdOf get id -1.
        ConnectionPacket packet = new ConnectionPacket(modelIdOf(type), type);
        packet.address = address;
        packet.label = label;
        onDiscovered(packet);
    }
    
    
    @Override
    public final void start() {
        startSession(session);
    }
    
    @Override
    public final void connect(AddressEntry address) {
        if (connection != null) connection.invoke();
        connection = new MandolinConnection();
        
        try {
            // Order: state 0, connect the transport, start the keep-alive, request the type
            // (marker 3) and then the metadata (marker 4), then wait. MandolinConnection.onChunk
            // sets state 100 once it holds both replies.
            connection.state.setState(0);
            connection.state.sendToAll(address.address);
            connection.keepAlive.start();
            // Request the device type and the device metadata.
            ChunkHeader typeRequest = new ChunkHeader();
            typeRequest.marker = 3;
            connection.send(typeRequest.build().getData());
            ChunkHeader metadataRequest = new ChunkHeader();
            metadataRequest.marker = 4;
            connection.send(metadataRequest.build().getData());
            connection.state.awaitState();
        } catch (TransportException ex) {
            // A transport failure is reported and an abort returns quietly; neither reaches
            // onConnected.
            reportError("Could not connect: " + ex.getMessage());
            return;
        } catch (ConnectAbortedException ex) {
            return;
        }
        
        Metadata metadata = connection.metadata;
        String type;
        if (connection.deviceType == null) {
            type = "";
        } else {
            // Maps the type code to one of the model names modelIdOf knows. An unlisted code
            // becomes its decimal string and a missing type becomes empty, and both map to -1.
            switch (connection.deviceType.typeCode) {
                case 1: type = "Dl1608"; break;
                case 5: type = "Dl32R"; break;
                case 9: type = "Dl16S"; break;
                case 10: type = "Dl32S"; break;
                case 11: type = "Dl16SE"; break;
                case 12: type = "Dl32SE"; break;
                default: type = String.valueOf(connection.deviceType.typeCode);
            }
        }
        ConnectionPacket packet = new ConnectionPacket(modelIdOf(type), type);
        // The version is the identifier, then the high and low bytes of revision; identifier 1 and
        // revision 0x0203 give "1.2.3".
        packet.version = metadata.identifier + "." + ((metadata.revision >> 8) & 255)
                + "." + (metadata.revision & 255);
        // The controller registers itself as the connection's listener.
        packet.controller = new MandolinController(connection);
        onConnected(packet);
    }
    
    @Override
    public final void pause() {
        session.stop();
    }
    
    @Override
    public final void stop() {
        session.stop();
    }
    
    @Override
    public final void shutdown() {
        session.stop();
        if (connection != null) connection.invoke();
    }
    
    
    @Override
    public final int modelIdOf(String model) {
        // Six model names map to ids 0 to 5; any other string gives -1.
        switch (model) {
            case "Dl32S":   return 0;
            case "Dl32SE":  return 1;
            case "Dl32R":   return 2;
            case "Dl16S":   return 3;
            case "Dl16SE":  return 4;
            case "Dl1608":  return 5;
        }
        return -1;
    }
}
