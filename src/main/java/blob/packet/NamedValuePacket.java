package blob.packet;

import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Named value: a null-terminated ASCII name followed by a {@link TypedValue}.
 */
public final class NamedValuePacket extends Packet {

  /** Function or parameter name. */
  public String name;

  /** Value. */
  public final TypedValue values;

  /**
   * The header type is set to 2 here, so every packet built through this constructor is tagged as
   * a named value.
   */
  public NamedValuePacket(PacketHeader header) {
    super(header);
    this.values = new TypedValue();
    header.type = 2;
  }

  /** Sets argument to a single value. */
  public final void setValue(Object value) {
    this.values.value = value;
  }

  @Override
  public final void read(ExtendedBuffer buffer) {
    int start = buffer.getReadOffset();
    this.name = buffer.readCString(200, StandardCharsets.US_ASCII);
    // An empty name means no value follows, so values.value stays as it was.
    if (name.isEmpty()) {
      // no value follows an empty name
      return;
    }
    // This counts the name bytes plus their terminator. The payload left for the value is
    // header.length minus that count, including its type byte. For example, a name "gain" is 5
    // bytes, so a header length of 10 leaves 5, which is a type byte and a 4-byte int.
    int len = buffer.getReadOffset() - start;
    len = header.length - len;
    this.values.read(buffer, len);
  }

  @Override
  protected final void write(ExtendedBuffer buffer) {
    buffer.writeString(name, StandardCharsets.US_ASCII);
    buffer.writeByte((byte) 0);
    values.write(buffer);
  }

  @Override
  protected final int size() {
    // The +1 is the name's zero terminator. size() has to run before write(), because
    // values.size() is what turns a String value into a Utf8String.
    return name.length() + 1 + values.size();
  }

  /**
   * Generic function/parameter value container.
   */
  public static final class TypedValue {
    /** Value. */
    public Object value;

    public TypedValue() {

    }

    public TypedValue(Object value) {
      this.value = value;
    }

    /**
     * Reads a type byte and the value from the buffer and sets {@link #value}.
     * The payload length includes the type byte.
     */
    public final void read(ExtendedBuffer buffer, int payloadLength) {
      // The type byte is read unsigned. Codes 0 and 1 carry a boolean with no payload, and code 8
      // carries no value at all.
      int type = buffer.readByte() & 0xff;
      switch (type) {
        case 8:
          // no value
          break;
        case 0:
          value = Boolean.FALSE;
          break;
        case 1:
          value = Boolean.TRUE;
          break;
        case 2:
          value = (short) BigEndian.readShort(buffer);
          break;
        case 3:
          value = BigEndian.readInt(buffer);
          break;
        case 4:
          value = BigEndian.readLong(buffer);
          break;
        case 5:
          value = Float.intBitsToFloat(BigEndian.readInt(buffer));
          break;
        case 6:
          Utf8String string = new Utf8String();
          // The string and byte codes take the rest of the payload after the type byte, since no
          // length prefix is sent.
          string.read(buffer, payloadLength - 1);
          this.value = string.text;
          break;
        case 7:
          value = buffer.readBytes(payloadLength - 1);
          break;
        default:
          // Any code other than 0 to 8 aborts the whole packet read.
          throw new RuntimeException("Unknown type " + type);
      }
    }

    protected final void write(ExtendedBuffer buffer) {
      if (value instanceof Boolean) {
        // For booleans the type byte and the value are the same byte: 0 means false and 1 means
        // true.
        byte data = (byte) (((Boolean) value) ? 1 : 0);
        buffer.writeByte(data);
      } else if (value instanceof Float) {
        buffer.writeByte((byte) 5);
        BigEndian.writeInt(buffer, Float.floatToIntBits((Float) value));
      } else if (value instanceof Integer) {
        buffer.writeByte((byte) 3);
        BigEndian.writeInt(buffer, (Integer) value);
      } else if (value instanceof Long) {
        buffer.writeByte((byte) 4);
        buffer.writeLong((Long) value);
      } else if (value instanceof Utf8String) {
        // This only works if size() ran first, because that call fills the encoded bytes.
        buffer.writeByte((byte) 6);
        ((Utf8String) value).write(buffer);
      } else if (value instanceof Short) {
        buffer.writeByte((byte) 2);
        BigEndian.writeUnsignedShort(buffer, (Short) value);
      } else if (value instanceof byte[]) {
        buffer.writeByte((byte) 7);
        buffer.writeBytes((byte[]) value);
      } else {
        // no value
        buffer.writeByte((byte) 8);
        Object current = value;
      }
    }

    /** Returns serialized size in bytes, including type byte. */
    protected final int size() {
      if (value instanceof Boolean) {
        return 1;
      }
      if (value instanceof Float || value instanceof Integer) {
        return 5;
      }
      if (value instanceof Long) {
        return 9;
      }
      if (value instanceof Short) {
        return 3;
      }
      if (value instanceof byte[]) {
        return 1 + ((byte[]) value).length;
      }
      // This changes value to a Utf8String, so calling size() again takes the next branch.
      if (value instanceof String) {
        // strings are replaced by their encoded form, which write() sends
        Utf8String string = new Utf8String((String) value);
        value = string;
        return 1 + string.encodedLength();
      }
      if (value instanceof Utf8String) {
        return 1 + ((Utf8String) value).encodedLength();
      }
      // Null and any other type count only the type byte, to match code 8 in write().
      return 1;
    }
  }

}
