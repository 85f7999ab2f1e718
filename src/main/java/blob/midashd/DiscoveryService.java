/*
 * Finds consoles by browsing mDNS for one service type, with itself as the listener for each
 * reply, and turns each reply that carries an address into a discovery packet. Connecting builds a
 * main connection on the local interface, waits in its connect, then wraps it in a meter session
 * and reports the result through onConnected. The held connection is shared with shutdown, which
 * closes it; pause and stop only end browsing.
 */
package blob.midashd;

import blob.mdns.DnsMessage;
import blob.mdns.MdnsResponder;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.connection.ConnectionPacket;
import blob.zf.BroadcastSession;
import blob.discovery.BaseDiscovery;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/** Discovers Midas HD consoles over mDNS. **/
public final class DiscoveryService extends BaseDiscovery 
  implements MdnsResponder.MessageListener {
  final BroadcastSession browser 
    = new BroadcastSession(
      new String[] { "_pufferfish._tcp.local" },
      this);
  
  MidasHdConnection connection;
  
  /** Creates a new Discovery service. **/
  public DiscoveryService(ApplicationContext context) {
    super(context);
  }
  
  @Override
  public final void start() {
    startSession(browser);
  }
  
  @Override
  public final int modelIdOf(String name) {
    return 0;
  }
  
  @Override
  public final void connect(AddressEntry peer) {
    // A missing interface is thrown as TransportException so that it lands in the same catch as
    // connect failures and is reported through reportError instead of escaping.
    try {
      InterfaceInfo networkInterface = findInterface();
      if (null == networkInterface) {
        throw new TransportException("No network interface found - check connection");
      }
      
      this.connection = new MidasHdConnection(networkInterface);
      // The meter session is built only after this call returns, that is after the handshake and
      // the wait on the connection state.
      connection.connect(peer);
      
      MeterSession meters = new MeterSession(connection);
      String name = "HD96-24";
      onConnected(new ConnectionPacket(modelIdOf(name), name, 
        "1.24", peer, meters));
    } catch (TransportException | SocketException | ConnectAbortedException t) {
      t.printStackTrace();
      reportError(t.getMessage());
    }
  }
  
  @Override
  public final void pause() {
    browser.stop();
  }
  
  @Override
  public final void stop() {
    browser.stop();
  }
  
  @Override
  public final void shutdown() {
    browser.stop();
    
    // The field is null after a shutdown, so a second shutdown skips closing.
    if (null != connection) {
      connection.invoke();
      connection = null;
    }
  }
  
  @Override
  public final void onMessage(DnsMessage message) {
    InetAddress address = null;
    String name = null;
    String host = null;
    int port = -1;
    
    // Record types: 12 = PTR, 1 = A, 33 = SRV.
    for (DnsMessage.ResourceRecord resource : message.answers) {
      // The PTR label gives two values: host keeps it whole and name takes its first four
      // characters. For example, label ABCDEFGH gives host ABCDEFGH and name ABCD; shorter labels
      // stay whole.
      if (12 == resource.type) {
        DnsMessage.TerminatedNameRecord rdata
          = (DnsMessage.TerminatedNameRecord) resource.rdata;
        if (!rdata.labels.isEmpty()) {
          name = host = rdata.labels.get(0);
          
          if (name.length() >= 4) {
            name = name.substring(0, 4);
          }
        }
      } else if (1 == resource.type) {
        DnsMessage.ARecord rdata = (DnsMessage.ARecord) resource.rdata;
        try {
          address = InetAddress.getByAddress(rdata.address);
        } catch (UnknownHostException ve) {
          // Ignored.
        }
      } else if (33 == resource.type) {
        DnsMessage.SrvRecord rdata = (DnsMessage.SrvRecord) resource.rdata;
        port = rdata.port;
      }
    }
    
    // Replies without an A record are dropped. A missing SRV record leaves port at -1, and a
    // missing PTR record leaves name and host null.
    if (address == null) {
      return;
    }

    ConnectionPacket packet = new ConnectionPacket(modelIdOf(name), name);
    packet.host = host;
    packet.address = address;
    packet.port = port;
    
    onDiscovered(packet);
  }
}
