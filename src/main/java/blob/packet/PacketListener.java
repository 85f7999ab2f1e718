package blob.packet;

import blob.protocol.Packet;

/**
 * Told about each event packet of a console, with the object it concerns and its value.
 */
public interface PacketListener {
  void onEvent(Packet msg, int objectId, int value);
}
