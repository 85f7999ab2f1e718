/*
 * A type-256 message listing parameters, each an id optionally followed by a codec type byte and a
 * codec-encoded value. ParameterEntry holds one parameter and handles its own writing, reading and
 * size, while the list adds a 16-bit count after the header.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;
import blob.codec.Codec;
import blob.codec.Codecs;
import java.util.ArrayList;
import java.util.List;

public final class ParameterList extends Message {
    public final List<ParameterEntry> parameters = new ArrayList<>();

    @Override
    public BigEndianBuffer encode() {
        header.type = 256;

        final BigEndianBuffer buffer = super.encode();
        buffer.putShort(parameters.size());

        for (ParameterEntry parameter : parameters) {
            parameter.write(buffer);
        }

        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);

        // Entries are appended to whatever the list already holds, and every entry is read with
        // its type byte and value.
        final int count = buffer.readUInt16();
        final ParameterEntry[] param = new ParameterEntry[1];

        for (int i = 0; i < count; i++) {
            param[0] = new ParameterEntry();
            param[0].read(buffer, true);
            parameters.add(param[0]);
        }
    }

    @Override
    public int encodedLength() {
        int paramLen = 0;
        for (ParameterEntry parameter : parameters) {
            paramLen += parameter.encodedLength();
        }
        return super.encodedLength() + 2 + paramLen;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        for (ParameterEntry parameter : parameters) {
            builder.append("\n\t").append(parameter.toString());
        }
        // Only the low 32 bits of source and destination, the address part, are formatted.
        return new StringBuilder()
            .append("Parameters: ")
            .append(header.getDestinationPort())
            .append(" ")
            .append(Header.formatAddress((int) header.source))
            .append(" -> ")
            .append(Header.formatAddress((int) header.destination))
            .append(" ")
            .append(builder)
            .toString();
    }

    public static final class ParameterEntry {
        public int id;
        public Codec binding;
        public Object value;

        public static ParameterEntry of(final int id) {
            final ParameterEntry param = new ParameterEntry();
            param.id = id;
            return param;
        }

        public static <T> ParameterEntry ofTyped(final int id, final T value, final Codec<T> binding) {
            final ParameterEntry param = new ParameterEntry();
            param.id = id;
            param.binding = binding;
            param.value = value;
            return param;
        }

        public int encodedLength() {
            // Two bytes for the id alone, or id plus type byte plus the codec's size; e.g. a value
            // the codec sizes at 4 bytes takes 7.
            return binding == null ? 2 : 3 + binding.encodedSize(value);
        }

        public void write(final BigEndianBuffer buffer) {
            buffer.putShort(id);
            // An entry without a codec is written as a bare id, matching read with wideType false.
            if (binding == null) {
                return;
            }
            buffer.writeByte((byte) binding.typeId());

            // noinspection unchecked
            binding.write(value, buffer);
        }

        public void read(final BigEndianBuffer buffer, final boolean wideType) {
            id = buffer.readUInt16();

            // With wideType false only the id is read, and binding and value keep their current
            // contents.
            if (!wideType) {
                return;
            }

            final Codec valueType = Codecs.get(buffer.readByte());

            // An unknown type id leaves binding and value unset and consumes no value bytes.
            if (valueType == null) {
                return;
            }

            binding = valueType;
            value = valueType.read(buffer);
        }

        @Override
        public String toString() {
            return "Param id " + id + " " + binding + " " + value;
        }
    }
}
