/*
 * Builds a chunk from the fixed header, version, magic, padded text or fallback int, and a
 * trailing checksum; header must be assigned before build.
 */
package blob.resource;

/**
 * Builds a header chunk with an optional text body.
 */
public final class HeaderBuilder {
	public ChunkHeader header;
	public int version;
	public int magic = 0x00010500;
	private byte[] data;

	public int fallback;

	public final void setText(final String text) throws java.io.UnsupportedEncodingException {
		this.data = Record.encode(text);
	}

	public final BufferWriter build() {
		// Header and two body ints take 16 bytes, the checksum 4; text "abc" pads to 4, giving 24
		// and a word count of 3.
		header.length = 16 + dataLength() + 4;
		final BufferWriter writer = new BufferWriter(header.length);
		header.write(writer);
		writeBody(writer);
		return writer;
	}

	private void writeBody(final BufferWriter writer) {
		final int begin = writer.getWriteOffset();
		writer.writeInt(version);
		writer.writeInt(magic);
		if (data != null) {
			writer.writeRaw(this.data, dataLength());
		} else {
			writer.writeInt(fallback);
		}
		final int end = writer.getWriteOffset();
		writer.writeInt(ChunkHeader.checksum(writer, begin, end));
	}

	private int dataLength() {
		// text length padded to a multiple of 4
		if (this.data == null) {
			// Matches the single fallback int.
			return 4;
		}
		int length = data.length;
		final int i = length % 4;
		if (i != 0) {
			length += 4 - i;
		}
		return length;
	}
}
