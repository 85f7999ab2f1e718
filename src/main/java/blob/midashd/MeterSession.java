/*
 * Joins the two connections to the console. Parameter events from the main connection arrive in
 * onParameter and go on to the subscription while it is active. Raw frames from the meter
 * connection arrive in onBytes and go to the meter decoder. Outgoing changes pass through the
 * parameter event sender set as engine, and raw bytes through the main connection. applySettings
 * creates the decoder and sends the subscription request, so it has to run before meter frames are
 * decoded.
 */
package blob.midashd;

import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.frame.Label;
import blob.message.KeyValue;
import blob.model2.ValueModel;
import blob.buffer.BinaryBuffer;
import blob.net.AddressEntry;
import blob.wu.Decoder;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.subscription.CommandListener;
import blob.zl.ControlHandle;

import java.nio.charset.StandardCharsets;

import serialisation.ConsoleValueOuterClass;
import serialisation.ParameterOuterClass;

/** Controller session for a Midas HD console: forwards parameters
  * and requests meter frames over a second connection. **/
public final class MeterSession extends AbstractController<HandlerRegistry, MidasHdConnection> 
  implements MessageListener, CommandListener {
  private MeterDecoder decoder;
  
  private final SubscriptionRequester subscription;
  private final SubscriberConnection requester = new SubscriberConnection();
  
  /** Creates a new session on the given connection. **/
  public MeterSession(MidasHdConnection connection) {
    super(connection);
    
    this.engine = new ParameterEventSender();
    
    // Both listeners point here, so the main connection's parameter callbacks and the meter
    // connection's frames all land in this session.
    connection.listener = this;
    connection.onNodeChanged(this);
    
    this.requester.listener = this;
    this.subscription = new SubscriptionRequester(connection);
    subscription.setCallback(this);
  }
  
  @Override
  public final Decoder getStats() {
    return decoder;
  }
  
  @Override
  public final void applySettings(Settings settings) {
    super.applySettings(settings);
    
    decoder = (MeterDecoder) context.createSession();
    // onIdentify sends the subscribe request using the requester's paused flag as it stands;
    // setPaused then applies the enabled flag from these settings.
    subscription.onIdentify(engine.getUnhandledHandlers());
    subscription.setPaused(!settings.enabled);
  }
  
  @Override
  public final void reset() {
    super.reset();
    // Also closes the separate meter socket.
    requester.socket.close();
  }
  
  @Override
  public final ControlHandle getOutput() {
    return subscription;
  }
  
  @Override
  public final void send(byte[] in) {
    settings.sendBytes(in);
  }
  
  @Override
  public final AddressEntry getFilter() {
    // The meter connection targets the same remote address as the main connection's socket.
    return new AddressEntry(settings.socket.getRemoteAddress());
  }
  
  @Override
  public final void onParameter(ParameterOuterClass.Parameter param) {
    ConsoleValueOuterClass.ConsoleValue value = param.getValue();
    // Pairs the key with its value so the engine can find the bound model. A lookup that fails
    // with ExceptionInInitializerError drops this parameter.
    KeyValue keyValue = new KeyValue(param.getKey());
    keyValue.value = value;
    
    try {
      ValueModel binding = engine.findModel(keyValue);
      if (subscription.isActive()) {
        subscription.onValue(binding);
      }
    } catch (ExceptionInInitializerError ve) {
      // Ignored.
    }
  }
  
  /** The console answers the subscription with one event: its values are in, the sync is done. **/
  @Override
  public final void onParameterEvent() {
    subscription.finish();
  }
  
  @Override
  public final void onBytes(byte[] data) {
    decoder.decode(data);
  }
  
  @Override
  public final void onState(int state) {
    // Not required.
  }
  
  @Override
  public final void requestMeters() {
    try {
      requester.connect(getFilter());
      
      // Three header bytes, then the topic in ASCII.
      Label label = new Label();
      // With the name FULL, the 7-byte frame is 0, 5 and 1 followed by the four ASCII bytes; the
      // second byte is the name length plus one.
      label.name = "FULL";
      BinaryBuffer frame = new BinaryBuffer(3 + label.name.length());
      frame.writeByte((byte) 0);
      frame.writeByte((byte) (label.name.length() + 1));
      frame.writeByte((byte) 1);
      frame.writeString(label.name, StandardCharsets.US_ASCII);
      requester.socket.send(frame.getData());
    } catch (ConnectAbortedException | TransportException t) {
      // A failed connect or send is reported as a status message instead of being thrown.
      onStatusChanged("Could not request meters: " 
        + t.getMessage(), true);
    }
  }
  
  @Override
  public final void onLog(String message) {
    // Not implemented.
  }
}
