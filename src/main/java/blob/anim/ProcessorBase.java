package blob.anim;

import blob.aoa.FloatCodec;
import blob.aog.Packet;
import blob.bound.Parameter;
import blob.buffer.Context;
import blob.channel.Channel;
import blob.decoder.BaseDecoder;
import blob.mixer20.ChannelController;
import blob.util.BitUtil;

/**
 * Base of the decoders that write a console's state packets into the strips of a controller.
 * Levels come as the raw bits of a float; the on flags of a section come as one bit per strip.
 */
public abstract class ProcessorBase extends BaseDecoder {
  protected final ChannelController<?> owner;
  protected final Bits bits = new Bits();
  protected Context buffer;
  protected int stage;

  protected ProcessorBase(ChannelController<?> owner) {
    this.owner = owner;
  }

  public abstract void onPacket(Packet packet);

  protected final void loadPacket(Packet packet) {
    this.buffer = packet.buffer;
  }

  /**
   * Starts the packet count of the throttled packets again.
   */
  public void reset() {
    this.stage = 0;
  }

  public void attach() {
  }

  public void detach() {
  }

  @Override
  public void subscribe(int id, int... indices) {
  }

  @Override
  public void unsubscribe(int id, int... indices) {
  }

  /**
   * Passes on the levels of a packet once all its sections are read.
   */
  protected final void publish() {
    flushLevels();
  }

  /**
   * Reads {@code count} floats into the first bands of the owner's RTA spectrum; without an RTA
   * source the floats are skipped, so later reads stay aligned.
   */
  protected final void fillFloats(int count) {
    if (this.owner.rtaSource == null) {
      this.buffer.advanceRead(count * 4);
      return;
    }
    float[] data = this.owner.rtaSource.spectrum.getValue();
    for (int i = 0; i < count; i++) {
      data[i] = FloatCodec.toFloat(this.buffer.readInt());
    }
    this.owner.rtaSource.spectrum.update(data, null);
  }

  protected static void setLevel(Parameter parameter, int bits) {
    parameter.setValue(Float.intBitsToFloat(bits));
  }

  /**
   * One flag bit per strip of the section; each strip is followed by {@code gap} unused bits.
   */
  protected final void readChannelBits(blob.routing5.Channel section, int gap, Bits bits) {
    for (int i = 0; i < section.length; i++) {
      setFlag(this.owner.strips[section.start + i], bits.next());
      bits.advance(gap);
    }
  }

  protected static void setFlag(Channel strip, boolean on) {
    strip.active.update(Boolean.valueOf(on), null);
  }

  /**
   * Reads bits from the lowest of each byte up; a group is a byte counted from where reading began.
   */
  public static final class Bits {
    private Context buffer;
    private int start;
    private int index;

    public void begin(Context buffer) {
      this.buffer = buffer;
      this.start = buffer.position();
      this.index = 0;
    }

    public void setGroup(int group) {
      this.index = group << 3;
    }

    public void advance(int count) {
      this.index += count;
    }

    public boolean next() {
      byte b = this.buffer.getData()[this.start + (this.index >> 3)];
      boolean on = BitUtil.isSet(b, this.index & 7);
      this.index++;
      return on;
    }
  }
}
