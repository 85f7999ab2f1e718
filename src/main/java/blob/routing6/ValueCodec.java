/*
 * Encodes one level and value pair per entry: writeEntry reads them from a Range's start and end
 * models and passes them to writeRaw. WideCodec writes a byte and an int and reports size 5, while
 * NarrowCodec writes two bytes and reports 2. Both read the level back as an unsigned byte.
 */
package blob.routing6;

import blob.util.Pair;
import blob.bits.BitReader;
import blob.node2.Range;

public interface ValueCodec {

    int getSize();

    default void writeEntry(
            BitReader buffer,
            Range range
    ) {
        writeRaw(
                buffer,
                range.start().getValue(),
                range.end().getValue()
        );
    }

    void writeRaw(BitReader buffer, int level, int value);

    Pair<Integer, Integer> readPair(BitReader buffer);

    final class WideCodec implements ValueCodec {
        @Override
        public final int getSize() {
            return 5;
        }

        public final void writeRaw(BitReader buffer, int level, int value) {
            buffer.writeByte((byte) level);
            buffer.writeInt(value);
        }

        @Override
        public final Pair<Integer, Integer> readPair(BitReader reader) {
            int level = reader.readByte() & 0xFF;
            int value = reader.readInt();
            return new Pair<>(level, value);
        }
    }

    final class NarrowCodec implements ValueCodec {
        @Override
        public final int getSize() {
            return 2;
        }

        /**
         * Both fields are cast to a byte, so values above 255 keep only their low 8 bits: 300 is
         * written as 44.
         */
        public final void writeRaw(BitReader buffer, int level, int value) {
            buffer.writeByte((byte) level);
            buffer.writeByte((byte) value);
        }

        @Override
        public final Pair<Integer, Integer> readPair(BitReader reader) {
            int level = reader.readByte() & 0xFF;
            int value = reader.readByte() & 0xFF;
            return new Pair<>(level, value);
        }
    }
}
