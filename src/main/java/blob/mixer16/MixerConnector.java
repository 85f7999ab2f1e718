/*
 * Discovers and connects to mixers whose sessions arrive on a listening acceptor. start binds the
 * acceptor and a UDP socket, then opens the outgoing client, sends a handshake and stores its ids
 * before starting the keep-alive. The first parameter update on a session supplies the model and
 * version, which become a connection packet. That packet goes to onConnected after connect() and
 * to onDiscovered otherwise. Sessions that report are tracked in a list that dropOthers empties
 * down to one kept session, and subclasses supply the link and the model id mapping.
 */
package blob.mixer16;

import blob.net.AddressEntry;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.message.HandshakePacket;
import blob.message.ParameterList;
import blob.message.ParameterUpdate;
import blob.net2.Listener;
import blob.net2.ConsoleServer;
import blob.net2.Session;
import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.udp.UdpClient;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public abstract class MixerConnector extends BaseDiscovery implements Listener {

   protected final ConsoleServer transport = new ConsoleServer();
   
   private final UdpClient engine;
   private final List<Session> connections = new ArrayList<Session>();
   /**
    * Only connect() sets this, and this class never clears it, so after a direct connect every
    * later reporting session is treated as the connected mixer rather than a discovered one.
    */
   private boolean waitingForMixer = false;
   
   /**
    * Package-private so a MixerLink can install itself as the handler once settings are applied;
    * until then the no-op handler set below drops every datagram.
    */
   final UdpTransportImpl socket = new UdpTransportImpl(3333, 3333);

   public MixerConnector(ApplicationContext cc) {
      super(cc);
      
      this.engine = new UdpClient(transport);
      
      transport.preferredInterfaceName = interfaceName;
      
      socket.setBufferSize(670);
      socket.setHandler(new PacketHandler() {
         @Override
         public void onPacket(byte[] bytes, int offset, InetAddress endpoint, int port) {}
         @Override
         public void onClose() {}
      });
   }
   
   public final void setPacketSize(final int packetSize) {
      // Stores the clamped value as the transport's port, within 1..65534: for example 0 becomes 1
      // and 70000 becomes 65534.
      transport.port = Math.max(Math.min(packetSize, 65534), 1);
   }
   
   @Override
   public final void start() {
      synchronized (this) {
         try {
            // Binding is skipped when the acceptor already has a server socket, so the start()
            // call made inside connect() does not bind a second time.
            if (transport.acceptor.serverSocket == null) {
               transport.addListener(this);
               transport.acceptor.bind(3804, transport);
               
               socket.open();
            }
         } catch (final IOException e) {
            // A bind failure returns before the outgoing client is opened, and the message gets a
            // hint that another app may hold the port.
            if (e instanceof BindException) {
               reportError(e.getMessage() + "\nMake sure to close any other ViSiRemote apps!");
               return;
            }
            reportError(e.getMessage());
            return;
         } catch (final TransportException e) {
            reportError(e.getMessage());
            return;
         }
         
         // This part runs even when the acceptor was already bound; its errors are reported but do
         // not undo the listening side.
         try {
            final InetAddress address = getLocalAddress();
            
            engine.socket.bind(address);
            engine.socket.open();
            
            final HandshakePacket hello = engine.handshake.create(65535, engine.remoteAddress);
            engine.handshake.send(hello);
            
            engine.sessionId = hello.header.source;
            engine.localId = hello.payload().getId();
            engine.keepAlive.start();
         } catch (final TransportException | java.net.SocketException e) {
            reportError(e.getMessage());
         }
      }
   }
   
   @Override
   public final void connect(final AddressEntry address) {
      synchronized (this) {
         waitingForMixer = true;
         
         // The remote address must be set before start(), because the handshake is created for
         // engine.remoteAddress.
         engine.remoteAddress = address.address;
         engine.socket.connect(address.address);
         
         start();
         
         reportStatus("Waiting for mixer to connect...");
      }
   }
   
   @Override
   public final void stop() {
      synchronized (this) {
         engine.keepAlive.stop();
         engine.socket.close();
            
         try {
            // A close failure is ignored so that the listener is still removed below.
            transport.acceptor.close();
         } catch(final IOException e) {
         }
         
         transport.removeListener(this);
      }
   }
   
   @Override
   public final void pause() {
      stop();
   }
   
   @Override
   public final void shutdown() {
      synchronized (this) {
         stop();
         
         // Passing null keeps no session: every tracked session is invoked, then the list is
         // emptied.
         dropOthers(null);
         connections.clear();
         
         socket.close();
      }
   }
   
   @Override
   public final void onHeader(final Session connection) {
      // Removing the session here means a later dropOthers will not invoke it.
      connections.remove(connection);
   }
   
   @Override
   public final void messageReceived(final Session connection, final ParameterUpdate message) {
      // The session is added on every update it sends.
      connections.add(connection);
      
      String model = "", version = "";
      
      // Parameter 0 carries the device type, parameter 4 the software version
      for (ParameterList.ParameterEntry p : message.parameters) {
         if (p.id == 0) {
            model = (String)p.value;
         } else if (p.id == 4) {
            version = (String)p.value;
         }
      }
      
      if (model == null || version == null) {
         reportError("Could not parse model or version: " + model + " " + version);
         dropOthers(connection);
         return;
      }
      
      final ConnectionPacket c = new ConnectionPacket(modelIdOf(model), model, version,
            new AddressEntry(connection.transport.getRemoteAddress()), createLink(connection));
      
      if (waitingForMixer) {
         onConnected(c);
      } else {
         onDiscovered(c);
      }
   }
   
   protected abstract MixerLink createLink(Session connection);
   
   /**
    * Package-private so that MixerLink.applySettings can drop every other session once one is
    * chosen; afterwards the kept session is the only entry.
    */
   final void dropOthers(final Session keep) {
      for (Session other : connections) {
         if (other != keep) other.invoke();
      }
      
      connections.clear();
      
      if (keep != null) connections.add(keep);
   }
   
   @Override
   public abstract int modelIdOf(String model);

}
