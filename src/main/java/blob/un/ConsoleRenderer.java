/*
 * Controller that joins a console packet session to a ConsoleLink engine, a RequestSender for
 * queries and a SendQueue writing to the session stream. The constructor registers this object as
 * the session's packet handler. applySettings then creates the SpriteSync decoder, gives it a
 * MeterCache on the queue, subscribes every unhandled address and starts the queue. Parsed packets
 * arrive in onPacketParsed: payload packets go to SpriteSync, while reading packets and "LibAtrbt"
 * text packets are turned into a key and value in packetState and passed to the matching model.
 */
package blob.un;

import blob.util.Pair;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.apx.PacketSession;
import blob.apy.Packet;
import blob.apy.PayloadPacket;
import blob.apy.ReadingPacket;
import blob.apy.TextPacket;
import blob.model2.ValueModel;
import blob.message.KeyValue;
import blob.metering2.MeterCache;
import blob.uo.AddressBuilder;
import blob.wu.Decoder;
import blob.parser2.SysexBuffer;
import blob.zh.SendQueue;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.zl.ControlHandle;

/** Main controller implementation */
public final class ConsoleRenderer extends AbstractController<ConsoleLink, PacketSession>
    implements PacketParseListener {
  /**
   * Reused for every incoming setting; the constructor gives its args array exactly one slot,
   * which holds the raw bytes.
   */
  private final KeyValue packetState = new KeyValue();
  private final RequestSender requester;
  private final SendQueue socket;
  private SpriteSync renderer;

  public ConsoleRenderer(PacketSession session) {
    super(session);

    packetState.args = new Object[1];
    engine = new ConsoleLink();
    requester = new RequestSender(engine);
    socket = new SendQueue(session.stream, 8000);
    session.onNodeChanged(this);
    session.handler = this;
  }

  @Override
  public final void applySettings(Settings settings) {
    super.applySettings(settings);
    renderer = (SpriteSync) context.createSession();
    renderer.sink = new MeterCache(socket);
    // Only addresses the engine has no handler for are subscribed, and this happens before the
    // queue starts sending.
    requester.subscribeAll(engine.getUnhandledHandlers().keySet());
    socket.start();
  }

  @Override
  public final void reset() {
    // The queue is stopped before the base reset runs.
    socket.stop();
    super.reset();
  }

  @Override
  public final Decoder getStats() {
    return renderer;
  }

  @Override
  public final ControlHandle getOutput() {
    return requester;
  }

  @Override
  public final AddressEntry getFilter() {
    return new AddressEntry(settings.stream.getRemoteAddress());
  }

  /**
   * Outgoing bytes passed here are discarded, since all traffic goes through the session's
   * packets.
   */
  @Override
  public final void send(byte[] b) {}

  private void dispatchSetting() {
    ValueModel<?> message;

    // A setting is delivered only when a model matches the key and the requester is active;
    // otherwise it is dropped.
    if ((message = engine.findModel(packetState)) != null && requester.isActive())
      requester.onValue(message);
  }

  @Override
  public final void onPacketParsed(Object user) {
    Packet event = (Packet) user;

    if (event instanceof PayloadPacket) renderer.onPacket((PayloadPacket) event);
    else if (event instanceof ReadingPacket) {
      ReadingPacket p = ((ReadingPacket) event);

      packetState.key = AddressBuilder.formatAddress(p.first, p.second, p.third);
      // Rebuilds the int from five 7-bit groups, most significant first, so data {0,0,0,1,5} gives
      // (1<<7)|5 = 133. Data shorter than five bytes yields -1.
      packetState.value =
          (p.data.length < 5)
              ? -1
              : (p.data[0] & 0x7F) << 28
                  | (p.data[1] & 0x7F) << 21
                  | (p.data[2] & 0x7F) << 14
                  | (p.data[3] & 0x7F) << 7
                  | (p.data[4] & 0x7F);
      packetState.args[0] = p.data;
      dispatchSetting();
    } else if (event instanceof TextPacket) {
      TextPacket p = (TextPacket) event;
      Pair<String, byte[]> e = null;

      // Only "LibAtrbt" text packets are handled; any other key leaves e null and nothing is
      // dispatched.
      if (p.keyName.equals("LibAtrbt")) {
        TextPacket.Block attributes = new TextPacket.Block();
        byte[] payload = p.payload;
        SysexBuffer input = new SysexBuffer(payload);

        // The payload begins with four 14-bit fields, and whatever follows them is taken as data.
        // The key is rebuilt in the '#key/value/id/offset/count/length' form, the same path form
        // that ConsoleLink and PacketParser turn back into text packets.
        attributes.id = input.readUInt14();
        attributes.offset = input.readUInt14();
        attributes.count = input.readUInt14();
        attributes.length = input.readUInt14();
        attributes.data = input.readBytes(payload.length - input.getReadOffset());
        String address =
            "#" + p.keyName + "/" + p.valueName + "/" + attributes.id + "/"
                + attributes.offset + "/" + attributes.count + "/" + attributes.length;
        e = new Pair<>(address, attributes.data);
      }
      if (e != null) {
        packetState.key = e.first;
        packetState.value = e.second;
        packetState.args[0] = e.second;
        dispatchSetting();
      }
    }
  }
}
