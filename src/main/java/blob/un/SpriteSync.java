/*
 * Decodes the console's payload pages into strip values, and stores the page requests that keep
 * those pages coming in a MeterCache. onPacket chooses a reader by the page number in infoA.
 * Channel pages write fader, pan, meter, peak and aux values into source strips, while pages 14
 * and 19 fill the effect device blocks. requestMeters and startMeters store request pages once
 * each until dispose or stopMeters clears the tracker. sink is null until set, and ConsoleRenderer
 * sets it in applySettings before any of these calls.
 */
package blob.un;

import blob.apy.Header;
import blob.apy.PayloadPacket;
import blob.buffer.BinaryBuffer;
import blob.mixer20.ChannelController;
import blob.devices.DeviceBlock;
import blob.channel.Channel;
import blob.metering2.MeterCache;
import blob.mixer20.ChannelController;
import blob.decoder.BaseDecoder;
import blob.decoder.SubscriptionTracker;
import blob.parser2.SysexBuffer;

import java.util.ArrayList;
import java.util.List;

public final class SpriteSync extends BaseDecoder {
  private final SubscriptionTracker state = new SubscriptionTracker();
  private final ChannelController<?> source;
  /**
   * Both lists stay empty when the handler has no effect processor, so pages 14 and 19 then read
   * nothing.
   */
  private List<? extends DeviceBlock> primaryList = new ArrayList<>(),
      secondaryList = new ArrayList<>();
  MeterCache sink;

  public SpriteSync(ChannelController<?> handler) {
    this.source = handler;

    if (handler.fxProcessor != null) {
      primaryList = handler.fxProcessor.blocksOf(0);
      secondaryList = handler.fxProcessor.blocksOf(1);
    }
  }

  public final void onPacket(PayloadPacket packet) {
    switch (packet.infoA) {
      case 2:
        readSprites(packet.buffer, source.model.spriteRangeB);
        break;
      case 3:
        readSprites(packet.buffer, source.model.spriteRangeC);
        break;
      case 0:
        readSpritesExtended(packet.buffer, source.model.primaryRange);
        // The second range always starts at byte 730, however many bytes the first range used.
        packet.buffer.setReadOffset(730);
        readSpritesExtended(packet.buffer, source.model.secondaryRange);
        flushLevels();
        break;
      case 1:
        readSprites(packet.buffer, source.model.spriteRange);
        break;
      case 22:
        {
          BinaryBuffer input = packet.buffer;
          Channel range = source.model.fxRange;
          Channel[] strips = source.strips;

          // One gain byte per effect strip; a range with start 8 and length 4 updates strips 8 to
          // 11.
          for (int i = range.start, end = i + range.length; i < end; i++)
            strips[i].fader.accept(PayloadPacket.decodeGain(input.readByte()));
        }
        break;
      case 14:
        readPalette(packet.buffer, primaryList);
        break;
      case 19:
        readPalette(packet.buffer, secondaryList);
        break;
    }
  }

  /**
   * Four bytes per block, in list order: two levels, then two pans.
   */
  private static void readPalette(SysexBuffer data, List<? extends DeviceBlock> list) {
    for (DeviceBlock dev : list) {
      dev.levels[0].accept(PayloadPacket.decodeGain(data.readByte()));
      dev.levels[1].accept(PayloadPacket.decodeGain(data.readByte()));
      dev.pans[0].accept(PayloadPacket.decodeGain(data.readByte()));
      dev.pans[1].accept(PayloadPacket.decodeGain(data.readByte()));
    }
  }

  /**
   * Six bytes per strip: level, aux 2, a skipped byte, pan, a skipped byte, then meter. The level
   * is also sent to aux 0. A range of 16 strips therefore uses 96 bytes.
   */
  private void readSprites(SysexBuffer data, Channel range) {
    for (int i = range.start, end = i + range.length; i < end; i++) {
      float level = PayloadPacket.decodeGain(data.readByte());
      float aux2 = PayloadPacket.decodeGain(data.readByte());
      data.readByte();
      float pan = PayloadPacket.decodeGain(data.readByte());
      data.readByte();
      float meter = PayloadPacket.decodeGain(data.readByte());

      Channel s = source.strips[i];
      s.fader.accept(level);
      s.pan.accept(pan);
      s.getMeter().value.accept(meter);
      s.aux[0].accept(level);
      s.aux[1].accept(aux2);
    }
  }

  /**
   * Ten bytes per strip, plus ten more when the strip is linked (1 gain, 5 skipped, 1 trim, 3
   * skipped). Each linked strip therefore shifts the read position of every strip after it.
   */
  private void readSpritesExtended(SysexBuffer data, Channel range) {
    for (int i = range.start, end = i + range.length; i < end; i++) {
      float fun = PayloadPacket.decodeGain(data.readByte());
      data.readByte();
      float aux1 = PayloadPacket.decodeGain(data.readByte());
      float aux2 = PayloadPacket.decodeGain(data.readByte());

      data.advanceRead(2);

      float pan = PayloadPacket.decodeGain(data.readByte());
      data.readByte();
      float meter = PayloadPacket.decodeGain(data.readByte());
      float peak = PayloadPacket.decodeGain(data.readByte());

      Channel s = source.strips[i];
      s.fader.accept(fun);
      s.pan.accept(pan);
      s.getMeter().value.accept(meter);
      s.getPeak().value.accept(peak);
      s.aux[0].accept(aux1);
      s.aux[1].accept(aux2);

      // Linked channels carry extra gain and trim bytes.
      if (s.options.linked) {
        float gain = PayloadPacket.decodeGain(data.readByte());
        data.advanceRead(5);
        float trim = PayloadPacket.decodeGain(data.readByte());
        s.gain.accept(gain);
        s.trim.accept(trim);

        data.advanceRead(3);
      }
    }
  }

  @Override
  public final void requestMeters(boolean fuse) {
    // The tracker lets the startup pages be stored once until dispose resets it.
    if (state.track(0)) {
      PayloadPacket event = newPacket();

      // Request pages are stored in the order 0, 1, 3, 2, 22, each with infoB and infoC set to
      // 127, under its own page number.
      for (byte b : new byte[] {0, 1, 3, 2, 22}) {
        event.infoA = b;
        event.infoC = 127;
        event.infoB = 127;
        sink.storePage(b, event.encode().getData());
      }
    }
  }

  @Override
  public final void startMeters() {
    if (state.track(1)) {
      PayloadPacket user = newPacket();

      for (byte b : new byte[] {14, 19}) {
        user.infoA = b;
        user.infoC = 127;
        user.infoB = 127;
        sink.storePage(b, user.encode().getData());
      }
    }
  }

  @Override
  public final void stopMeters() {
    // Page 20 is released here even though startMeters never stores it.
    if (state.untrack(1)) {
      // Pages 14 and 19 are released only if startMeters stored them.
      sink.release(14);
      sink.release(19);
      sink.release(20);
    }
  }

  /**
   * Subscriptions are no-ops, so meter pages are requested only through requestMeters and
   * startMeters.
   */
  @Override
  public final void subscribe(int id, int... info) {}

  @Override
  public final void unsubscribe(int id, int... info) {}

  @Override
  public final void dispose() {
    // Clearing the cache and resetting the tracker lets the next requestMeters and startMeters
    // store their pages again.
    sink.clear();
    state.reset();
  }

  private static PayloadPacket newPacket() {
    PayloadPacket user;

    user = new PayloadPacket(new Header());
    // Header type 48 is the same type that RequestSender and ModelDetector use for their queries;
    // reset runs after the flags are set.
    user.header.type = 48;
    user.flags = 33;
    user.reset();
    return user;
  }
}
