package blob.output;

import blob.packet.UpdatePacket;

import java.util.List;

/**
 * Supplies the current channel values for a periodic update packet.
 */
public interface UpdateWriter {
  void writeUpdates(List<UpdatePacket.Update> updates);
}
