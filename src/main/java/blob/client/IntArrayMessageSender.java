package blob.client;

import blob.packet.SubscribePacket;
import blob.packet.PacketHeader;
import blob.decoder.BaseDecoder;

/**
 * Control over channel activation.
 */
public final class IntArrayMessageSender extends BaseDecoder {

  private final ClientSession session;

  public IntArrayMessageSender(ClientSession connection) {
    this.session = connection;
  }

  @Override
  public final void subscribe(int mode, int... channels) {
    SubscribePacket packet = new SubscribePacket(new PacketHeader());
    // Mode 0 means add and mode 1 means remove. The caller's mode goes into the channel field.
    packet.action = 0;
    packet.id = mode;
    packet.channels = channels;
    session.send(packet.toBytes());
  }

  @Override
  public final void unsubscribe(int mode, int... channels) {
    SubscribePacket packet = new SubscribePacket(new PacketHeader());
    packet.action = 1;
    packet.id = mode;
    packet.channels = channels;
    session.send(packet.toBytes());
  }
}
