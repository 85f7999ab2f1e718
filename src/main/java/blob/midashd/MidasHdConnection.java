/*
 * Main link to the console. A frame decoder splits the socket's packets and calls back
 * onHandshake, onReady, onData and onPong. connect sends the handshake and waits on the shared
 * state, which onHandshake sets to 1 and onReady sets to 100 after sending this side's identity;
 * only then does the heartbeat start. Data frames are parsed as protobuf events and their
 * parameters fan out to the listener. sendEvent and sendBytes wrap outgoing protobuf bytes in data
 * frames.
 */
package blob.midashd;

import blob.keepalive.KeepAliveTask;
import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.frame.DataFrame;
import blob.frame.FrameDecoder;
import blob.frame.FrameListener;
import blob.frame.Handshake;
import blob.frame.PingCommand;
import blob.frame.ReadyCommand;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.zf.ChannelFactory;
import blob.zf.Connection;

import java.io.IOException;
import java.net.InetAddress;

import serialisation.EventOuterClass;
import serialisation.ParameterEventOuterClass;
import serialisation.ParameterOuterClass;

/** Defines a connection to a Midas HD console. **/
public final class MidasHdConnection extends Connection<MidasHdConnection> 
  implements FrameListener {
  private final FrameDecoder framer = new FrameDecoder(this);
  
  final TcpTransport socket;
  private final InterfaceInfo networkInterface;
  
  MessageListener listener;
  
  private final KeepAliveTask heartbeat;
  
  /** Creates a connection bound to the given network interface. **/
  public MidasHdConnection(InterfaceInfo networkInterface) {
    this.networkInterface = networkInterface;
    this.socket = ChannelFactory.createSink(9990);
    this.socket.setBufferSize(4096);
    // Every received packet goes to onPacket, which feeds the frame decoder.
    this.socket.setHandler(this);
    
    state.transports = new Transport[] { socket };
    
    // Pings go out on an 8000 and 4000 schedule; onPong refreshes lastActivity so the task can
    // tell the link is alive.
    heartbeat = new KeepAliveTask(socket, this, 8000, 4000) {
      @Override
      public final byte[] createPayload() {
        // Each ping carries request id 200 and an empty body.
        PingCommand ping = new PingCommand();
        ping.requestId = 200;
        ping.body = new byte[0];
        
        return ping.toBytes();
      }
    };
  }
  
  /** Opens the connection, sends the handshake and starts the heartbeat. **/
  public final void connect(AddressEntry peer) 
    throws ConnectAbortedException, TransportException {
    // A non-negative prefixLength replaces the socket's port; a negative one keeps the port set at
    // construction.
    if (peer.prefixLength >= 0) {
      socket.setPort(peer.prefixLength);
    }
    
    state.sendToAll(peer.address);
    
    Handshake handshake = new Handshake();
    handshake.label = "NULL";
    handshake.code = 768;
    socket.send(handshake.toBytes());
    
    state.awaitState();
    
    // Started last, so no ping goes out before the wait on the state has returned.
    heartbeat.start();
  }
  
  /** Sends an Event to the network. **/
  public final void sendEvent(EventOuterClass.Event event) {
    sendBytes(event.toByteArray());
  }
  
  /** Sends raw bytes to the network. **/
  public final void sendBytes(byte[] bytes) {
    DataFrame data = new DataFrame();
    data.data = bytes;
    socket.send(data.toBytes());
  }
  
  @Override
  public final void invoke() {
    // The heartbeat is stopped before the socket closes, so it no longer sends on the socket being
    // closed.
    heartbeat.stop();
    socket.close();
  }
  
  @Override
  public final void onPacket(byte[] data, int length, InetAddress sender, int port) {
    framer.feed(data, 0, length);
  }
  
  @Override
  public final void onHandshake() {
    state.setState(1);
  }
  
  @Override
  public final void onReady() {
    // Identify ourselves to the device.
    String localIp = NetworkUtils.formatIpv4(
      NetworkUtils.bytesToInt(networkInterface.address));
    
    // The identity is MS_ followed by the interface's IPv4 address in dotted form, for example
    // MS_192.168.1.20.
    ReadyCommand ready = new ReadyCommand();
    ready.entries.put("Socket-Type", "DEALER");
    ready.entries.put("Identity",    "MS_" + localIp);
    ready.entries.put("IP-Address",  localIp);
    
    socket.send(ready.toBytes());
    state.setState(100);
  }
  
  @Override
  public final void onData(DataFrame data) {
    // Without a listener the frame is dropped unparsed, as happens before a meter session
    // attaches.
    if (listener == null) {
      return;
    }
    
    try {
      EventOuterClass.Event event = EventOuterClass.Event.parseFrom(data.data);
      
      // Only parameter events are handled. Each parameter goes to the listener in order, and
      // onParameterEvent is then called once, even for an event with no parameters.
      if (event.hasParameterEvent()) {
        ParameterEventOuterClass.ParameterEvent evt = event.getParameterEvent();
        for (ParameterOuterClass.Parameter param : evt.getParametersList()) {
          listener.onParameter(param);
        }
        listener.onParameterEvent();
      }
    } catch (IOException ie) {
      // A payload that fails to parse is printed and dropped.
      ie.printStackTrace();
    }
  }
  
  @Override
  public final void onPong() {
    heartbeat.lastActivity = System.nanoTime();
  }
}
