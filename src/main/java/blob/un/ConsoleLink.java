/*
 * Turns model value changes into packets sent over the console's packet session. A label starting
 * with '#' becomes a text packet that PacketParser builds from the label and the value's bytes.
 * Any other label is read as three slash-separated integers into one reused reading packet, and
 * the value is sent as five septet bytes or as raw bytes. init must run before onAdded, because
 * init is what sets the session.
 */
package blob.un;

import blob.util.Strings;
import blob.apy.Header;
import blob.apy.ReadingPacket;
import blob.apy.TextPacket;
import blob.apx.PacketSession;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.parser2.SysexBuffer;
import blob.uo.PacketParser;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;

/** Forwards value changes to the console session as packets */
public final class ConsoleLink extends HandlerRegistry {
  /**
   * One packet serves every non-'#' send, so each send overwrites its address fields and data
   * before it goes out; the constructor fixes its header type at 16.
   */
  private final ReadingPacket protocol = new ReadingPacket(new Header());
  PacketSession console;

  public ConsoleLink() {
    protocol.header.type = 16;
  }

  @Override
  public final void init(AbstractController<?, ?> master, ChannelController<?> e) {
    super.init(master, e);
    // The controller's settings object is used directly as the packet session, so onAdded depends
    // on init having run first.
    console = (PacketSession) master.getSettings();
  }

  @Override
  public final <T> void onAdded(ValueModel<T> controller) {
    String path = controller.getLabel();
    Object value = controller.getValue();

    if (path.charAt(0) == '#') {
      TextPacket user;

      user = PacketParser.parsePacket(path, (byte[]) value);
      console.sendPacket(user);
    } else {
      // A label with fewer than three numeric parts sends nothing.
      if (!parseAddress(protocol, path)) return;

      // A Boolean goes out as 1 or 0, and a Float is truncated through intValue (2.9f becomes 2);
      // a value of any other type is dropped without sending.
      if (value instanceof Integer) protocol.data = encodeInt((Integer) value);
      else if (value instanceof Boolean)
        protocol.data = encodeInt(((Boolean) value) ? 1 : 0);
      else if (value instanceof Float) protocol.data = encodeInt(((Float) value).intValue());
      else if (value instanceof byte[]) protocol.data = (byte[]) value;
      else return;
      console.sendPacket(protocol);
    }
  }

  private static byte[] encodeInt(int i) {
    // Five bytes match the five 7-bit groups that ConsoleRenderer reassembles when a reading
    // packet comes back.
    byte[] keep = new byte[5];

    SysexBuffer.encodeSeptets(i, keep);
    return keep;
  }

  static boolean parseAddress(ReadingPacket p, String s) {
    int[] parts;
    // Parts beyond the third are ignored, so "12/3/7/9" sets first 12, second 3 and third 7.
    if ((parts = Strings.splitInts(s, '/')).length < 3) return false;

    p.first = parts[0];
    p.second = parts[1];
    p.third = parts[2];
    return true;
  }
}
