package blob.client;

import blob.apw.ParsedRequest;
import blob.net.PacketParseListener;
import blob.packet.Packet;
import blob.packet.WelcomePacket;
import blob.state.StateChange;

public interface ClientListener extends PacketParseListener<Packet> {

  /**
   * This is called for each state reported on the "/app/state" path.
   */
  void onConnectionState(StateChange state);
  void onServerInfo(WelcomePacket welcomePacket);
  void onEvent(ParsedRequest response);

}
