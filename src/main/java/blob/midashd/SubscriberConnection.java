/*
 * Second link to the console, on port 5555, that only receives raw data frames. After the same
 * handshake as the main link, it answers ready with a SUB socket type. Every data frame's payload
 * goes unparsed to the listener's onBytes. Unlike the main link, it runs no heartbeat and takes no
 * port from the peer.
 */
package blob.midashd;

import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransportImpl;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.frame.DataFrame;
import blob.frame.FrameDecoder;
import blob.frame.FrameListener;
import blob.frame.Handshake;
import blob.frame.ReadyCommand;
import blob.net.AddressEntry;
import blob.zf.Connection;

import java.net.InetAddress;

import serialisation.ParameterOuterClass;

/** Defines a TCP socket that subscribes to the data frames sent
  * by the console on port 5555. **/
public final class SubscriberConnection extends Connection<SubscriberConnection>
  implements FrameListener, MessageListener {
  private final FrameDecoder framer = new FrameDecoder(this);
  
  final TcpTransportImpl socket = new TcpTransportImpl(5555);
  
  /**
   * Defaults to itself, and its own onBytes ignores data, so frames arriving before a session sets
   * the listener are dropped.
   */
  MessageListener listener = this;
  
  /** Defines a new Socket. **/
  public SubscriberConnection() {
    // The receive buffer is 51200 bytes, against the main link's 4096.
    this.socket.setBufferSize(51200);
    this.socket.setHandler(this);
    
    state.transports = new Transport[] { socket };
  }
  
  /** Opens the connection and sends the handshake. **/
  public final void connect(AddressEntry peer) 
    throws ConnectAbortedException, TransportException {
    state.sendToAll(peer.address);
    
    Handshake handshake = new Handshake();
    handshake.label = "NULL";
    handshake.code = 768;
    socket.send(handshake.toBytes());
    
    // Only onReady moves the state, to 100; onHandshake leaves it unchanged.
    state.awaitState();
  }
  
  @Override
  public final void invoke() {
    socket.close();
  }
  
  @Override
  public final void onHandshake() {
    // Not required.
  }
  
  @Override
  public final void onPong() {
    // Not required.
  }
  
  @Override
  public final void onReady() {
    ReadyCommand ready = new ReadyCommand();
    ready.entries.put("Socket-Type", "SUB");
    
    socket.send(ready.toBytes());
    state.setState(100);
  }
  
  @Override
  public final void onPacket(byte[] data, int length, InetAddress sndr, int port) {
    framer.feed(data, 0, length);
  }
  
  @Override
  public final void onData(DataFrame data) {
    listener.onBytes(data.data);
  }
  
  @Override
  public final void onParameter(ParameterOuterClass.Parameter param) {
    // Not required.
  }
  
  @Override
  public final void onBytes(byte[] data) {
    // Not required.
  }
}
