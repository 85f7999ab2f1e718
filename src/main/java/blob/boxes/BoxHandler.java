/*
 * Receiver of decoded packets, with one overload for general packets and one for float-array
 * packets.
 */
package blob.boxes;

import blob.packet2.FloatArrayPacket;
import blob.packet2.Packet;

public interface BoxHandler {
  void accept(Packet p);
  void accept(FloatArrayPacket box);
}
