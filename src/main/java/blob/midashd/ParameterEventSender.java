/*
 * Turns changed bound values into protobuf parameters and sends them to the console through a
 * timed queue. onAdded converts a value by its runtime type and publishes it under the binding's
 * display label. The queue is started and stopped with the registry and later hands each parameter
 * to accept, which sends it alone in one parameter event. init has to run first, because it
 * fetches the connection that accept sends on.
 */
package blob.midashd;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import java.util.function.Consumer;
import blob.timeout.TimeoutMap;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;

import com.google.protobuf.InvalidProtocolBufferException;

import serialisation.ConsoleValueOuterClass;
import serialisation.EventOuterClass;
import serialisation.ParameterEventOuterClass;
import serialisation.ParameterOuterClass;

/** Converts changed values to {@link ParameterEventOuterClass.ParameterEvent}s
  * and sends them across the network to the console. **/
public final class ParameterEventSender 
  extends HandlerRegistry 
  implements Consumer {
  /**
   * The queue is built with this as its consumer and 90 as its time argument; onDestroy calls
   * timeout on it.
   */
  protected final TimeoutMap<ParameterOuterClass.Parameter> queue 
    = new TimeoutMap<ParameterOuterClass.Parameter>(90, this);
  
  private MidasHdConnection connection;
  
  @Override
  public final void onStart() {
    queue.start();
  }
  
  @Override
  public final void onStop() {
    queue.stop();
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final void init(AbstractController<?, ?> controller,
    ChannelController<?> channel) {
    super.init(controller, channel);
    connection = (MidasHdConnection) controller.getSettings();
  }
  
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T> void onAdded(ValueModel<T> binding) {
    T old = binding.getValue();
    // The label becomes the parameter key, while the display label is the queue key.
    String key = binding.getLabel();
    
    ParameterOuterClass.Parameter.Builder builder = ParameterOuterClass.Parameter.newBuilder();
    ConsoleValueOuterClass.ConsoleValue.Builder valueBuilder
      = ConsoleValueOuterClass.ConsoleValue.newBuilder();
    builder.setKey(key);
    
    // Booleans go out as int32 1 or 0. Float, Integer and String map to their matching field; for
    // example, Integer 7 sets int32 7.
    if (old instanceof Float) {
      valueBuilder.setFloat(((Float) old).floatValue());
    } else if (old instanceof Boolean) {
      valueBuilder.setInt32(((Boolean) old).booleanValue() 
        ? 1 
        : 0);
    } else if (old instanceof Integer) {
      valueBuilder.setInt32(((Integer) old).intValue());
    } else if (old instanceof String) {
      // Keys starting with msg:enKey carry their string in the key-value field instead of the
      // string field.
      if (key.startsWith("msg:enKey")) {
        valueBuilder.setKeyValue((String) old);
      } else {
        valueBuilder.setStringValue((String) old);
      }
    } else if (old instanceof byte[]) {
      try {
        // Byte arrays are taken as an already serialised value and published as they are. Bytes
        // that fail to parse, and values of any other type, publish nothing.
        ConsoleValueOuterClass.ConsoleValue value 
          = ConsoleValueOuterClass.ConsoleValue.parseFrom((byte[]) old);
        builder.setValue(value);
        publish(binding.getDisplayLabel(), builder.build());
        return;
      } catch (InvalidProtocolBufferException ve) {
        return;
      }
    } else {
      return;
    }
    
    builder.setValue(valueBuilder.build());
    publish(binding.getDisplayLabel(), builder.build());
  }
  
  /** Publishes a {@link ParameterOuterClass.Parameter}. **/
  public final void publish(String key, ParameterOuterClass.Parameter parameter) {
    queue.schedule(key, parameter);
  }
  
  @Override
  public final void onDestroy() {
    queue.timeout();
  }
  
  @Override
  public final void accept(Object event) {
    ParameterOuterClass.Parameter parameter = (ParameterOuterClass.Parameter) event;

    // Each parameter the queue delivers is sent as its own event.
    connection.sendEvent(
      EventOuterClass.Event.newBuilder().setParameterEvent(
        ParameterEventOuterClass.ParameterEvent.newBuilder()
          .addParameters(parameter)
          .build()).build());
  }
}
