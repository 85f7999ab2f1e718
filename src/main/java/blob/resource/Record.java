/*
 * Holds a chunk header and body, writes them out with a body checksum, and reads little-endian
 * ints from the body.
 */
package blob.resource;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Generic chunk type with a header and payload.
 */
public final class Record {
	public ChunkHeader header;
	public byte[] body;

	public static Record create(final byte type) {
		final Record chunk = new Record();
		chunk.header = new ChunkHeader();
		// The type code lands in the header's marker byte.
		chunk.header.marker = type;
		return chunk;
	}

	public static byte[] encode(final String text) throws java.io.UnsupportedEncodingException {
		final byte[] bs = text.getBytes(StandardCharsets.UTF_8);
		// At least one zero byte is appended before rounding: "abc" grows to 4 bytes, "abcd" to 8.
		final byte[] ink = ByteUtil.padTo(bs, bs.length + 1); // Align to 4 bytes
		return ByteUtil.swapWords(ink, ink.length);
	}

	public final BufferWriter build() {
		this.header.length = 8;
		if (this.body.length > 0) {
			// Body plus a 4-byte checksum; a 12-byte body gives 24 and a word count of 3, while an
			// empty body stays at 8 with count 0.
			this.header.length += this.body.length + 4;
		}
		final BufferWriter writer = new BufferWriter(this.header.length);
		this.header.write(writer);
		if (this.body.length > 0) {
			writeChecksum(writer);
		}
		return writer;
	}

	private void writeChecksum(final BufferWriter writer) {
		final int begin = writer.getWriteOffset();
		writer.writeBytes(this.body);
		final int end = writer.getWriteOffset();
		writer.writeInt(ChunkHeader.checksum(writer, begin, end));
	}

	public final int wordCount() {
		return (this.body.length - 8) / 4;
	}

	public final int getMagic() {
		return BinaryBuffer.LittleEndian.readInt(this.body, 0);
	}

	public final int getTableSize() {
		return BinaryBuffer.LittleEndian.readInt(this.body, 4);
	}

	public final int getInt(final int idx) {
		// Indexed ints start after the magic and table size, so idx 0 reads offset 8.
		return BinaryBuffer.LittleEndian.readInt(this.body, 8 + (idx << 2));
	}
}
