package blob.naming;

import blob.bits.BitReader;

/**
 * The parameter keys of a channel strip, by parameter id.
 */
public interface StripParameters {
    String key(int id);

    /**
     * The settings of one band of a strip as the console packs them in nine bytes: gain, frequency,
     * width and type.
     */
    final class Band {
        public int gain;
        public int frequency;
        public int width;
        public int type;

        public byte[] toBytes() {
            BitReader writer = new BitReader(9);
            writer.writeShort(gain);
            writer.writeInt(frequency);
            writer.writeShort(width);
            writer.writeByte((byte) type);
            return writer.toByteArray();
        }

        /**
         * Reads the band from its bytes; data shorter than nine bytes leaves the band as it was.
         */
        public void fromBytes(byte[] data) {
            if (data.length < 9) {
                return;
            }
            BitReader reader = new BitReader(data);
            gain = reader.readShort();
            frequency = reader.readInt();
            width = reader.readShort();
            type = reader.readByte();
        }
    }
}
