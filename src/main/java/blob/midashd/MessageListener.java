package blob.midashd;

import serialisation.ParameterOuterClass;

/** Receives Midas HD messages. **/
public interface MessageListener {
  /** Called when a Parameter is received. **/
  public abstract void onParameter(ParameterOuterClass.Parameter parameter);
  /** Called when a ParameterEvent is received, after its Parameters. **/
  public default void onParameterEvent() {
  }
  /** Called with the payload of a raw data frame. **/
  public abstract void onBytes(byte[] data);
}
