/*
 * Sends query packets for subscribed paths through the session that the ConsoleLink holds, so the
 * link must already be initialised. A path starting with '#' becomes a text packet with an empty
 * value. Any other path becomes a new reading packet carrying the three address numbers. Both use
 * header type 48.
 */
package blob.un;

import blob.apy.Header;
import blob.apy.ReadingPacket;
import blob.apy.TextPacket;
import blob.uo.PacketParser;
import blob.zl.BaseSubscription;

/** Sends query packets for addresses */
public final class RequestSender extends BaseSubscription {
  private final ConsoleLink link;

  public RequestSender(ConsoleLink link) {
    super(5000, 1);
    this.link = link;
  }

  @Override
  public final void requestName(String path) {
    super.requestName(path);
    ConsoleLink link = this.link;

    if (path.charAt(0) == '#') {
      TextPacket query;

      query = PacketParser.parsePacket(path, new byte[0]);
      query.header.type = 48;
      link.console.sendPacket(query);
      return;
    }

    ReadingPacket query;

    query = new ReadingPacket(new Header());
    query.header.type = 48;

    // The parse result is ignored, so a path with fewer than three parts still sends a packet with
    // the address fields it was created with.
    ConsoleLink.parseAddress(query, path);
    link.console.sendPacket(query);
  }
}
