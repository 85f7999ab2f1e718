package blob.packet;

import blob.frame.DataFrame;

/**
 * A control message of a console connection: a few bytes that open, page or close the link,
 * sent as one data frame.
 */
public final class ControlMessage {

  public byte[] data;

  public DataFrame encode() {
    final DataFrame frame = new DataFrame();
    frame.data = data;
    return frame;
  }
}
