package blob.anim;

import blob.buffer.Context;
import blob.channel.Channel;
import blob.dsp.Stage;
import blob.tap.Tap;
import blob.buffer.FieldLayout.FieldCodec;
import blob.model2.ValueModel;
import blob.util.BitUtil;

import java.nio.charset.StandardCharsets;

/**
 * Reads one binary state blob into a target. The blob starts with a word whose bits tell which
 * sections follow; the sections come in order, so a subclass stops at the first missing one.
 */
public abstract class PacketDecoder<T> {
  public static final FieldCodec<Context, Integer> uint8Field = new FieldCodec<Context, Integer>() {
    @Override
    public Integer read(Context buffer) {
      return Integer.valueOf(buffer.readByte() & 0xFF);
    }

    @Override
    public int size() {
      return 1;
    }
  };

  public static final FieldCodec<Context, Integer> uint16Field = new FieldCodec<Context, Integer>() {
    @Override
    public Integer read(Context buffer) {
      return Integer.valueOf(buffer.readShort() & 0xFFFF);
    }

    @Override
    public int size() {
      return 2;
    }
  };

  /**
   * Reads nothing; placed at an offset it fixes where a record ends.
   */
  public static final FieldCodec<Context, Object> emptyField = new FieldCodec<Context, Object>() {
    @Override
    public Object read(Context buffer) {
      return null;
    }

    @Override
    public int size() {
      return 0;
    }
  };

  public static final FieldCodec<Context, String> nameField = new FieldCodec<Context, String>() {
    @Override
    public String read(Context buffer) {
      return buffer.readString(size(), StandardCharsets.US_ASCII);
    }

    @Override
    public int size() {
      return 8;
    }
  };

  protected final Context input;
  protected final T target;
  private final int sections;

  protected PacketDecoder(Context input, T target) {
    this.input = input;
    this.target = target;
    this.sections = input.readInt();
  }

  /**
   * Decodes the whole blob into the target.
   */
  public abstract void readBody();

  /**
   * True when the blob holds the given section.
   */
  protected final boolean readFlagBit(int section) {
    return BitUtil.isSet(sections, section);
  }

  /**
   * Reads the stored values of one slot again; a decoder without slots reads nothing.
   */
  public void selectSlot(int slot) {
  }

  public static void writeValue(ValueModel<Float> model, int value) {
    model.update(Float.valueOf(value), null);
  }

  public static void setInteger(ValueModel<Integer> model, int value) {
    model.update(Integer.valueOf(value), null);
  }

  /**
   * Any value other than zero counts as set.
   */
  public static void setBooleanFlag(ValueModel<Boolean> model, int value) {
    setBoolean(model, value != 0);
  }

  public static void setBoolean(ValueModel<Boolean> model, boolean value) {
    model.update(Boolean.valueOf(value), null);
  }

  /**
   * One tap record: its level word, its switch byte and a padding byte.
   */
  protected static void readTap(Tap tap, Context input) {
    writeValue(tap.getLevel(), input.readShort());
    setBoolean(tap.getActive(), input.readBoolean());
    input.readByte();
  }

  /**
   * One strip record: the fader word, then the mute byte and a padding byte.
   */
  protected static void readStrip(Channel channel, Context input) {
    readStripMasked(channel, input, 0xFFFF);
  }

  /**
   * One strip record whose fader word keeps only the bits of the mask.
   */
  protected static void readStripMasked(Channel channel, Context input, int mask) {
    writeValue(channel.controls.fader, input.readShort() & mask);
    setBoolean(channel.controls.mute, input.readBoolean());
    input.readByte();
  }

  /**
   * The fields of a feedback stage already read: its frequency and gain words and its width byte.
   */
  protected static void readStage(Stage stage, int frequency, int gain, byte width) {
    writeValue(stage.getFrequency(), frequency);
    writeValue(stage.getGain(), gain);
    setInteger(stage.getWidth(), width & 0xFF);
  }

  /**
   * A feedback stage with its filter kind as well.
   */
  protected static void readStageFull(Stage stage, int frequency, int gain, byte width, byte type) {
    readStage(stage, frequency, gain, width);
    setInteger(stage.getType(), type & 0xFF);
  }

  /**
   * Ends the decode; a decoder that hands each value to the target as it reads it has nothing left
   * to pass on.
   */
  protected void finish() {
  }
}
