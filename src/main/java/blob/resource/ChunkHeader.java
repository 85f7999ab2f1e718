package blob.resource;

public final class ChunkHeader {
	public byte kind;
	public int length;
	public byte flags;
	public byte marker = 0x13;

	public final BufferWriter build() {
		final BufferWriter writer = new BufferWriter(8);
		write(writer);
		return writer;
	}

	/**
	 * Writes the 8-byte header: start byte, kind, word count, flags, marker and checksum.
	 */
	public final void write(final BufferWriter writer) {
		final int begin = writer.getWriteOffset();
		writer.writeByte((byte) -0x55);
		writer.writeByte(kind);
		// The word count excludes 12 bytes; e.g. length 28 gives 4. Lengths under 16 write 0.
		if (this.length >= 16) {
			writer.writeShort((length - 12) / 4);
		} else {
			writer.writeShort(0);
		}
		writer.writeByte(flags);
		writer.writeByte(marker);
		final int end = writer.getWriteOffset();
		// The checksum covers the 6 bytes written before it, and writeShort keeps only its low 16
		// bits.
		writer.writeShort(checksum(writer, begin, end));
	}

	/**
	 * Returns -1 minus the sum of the unsigned bytes from begin to end.
	 */
	public static int checksum(final BufferWriter writer, final int begin, final int end) {
		int checksum = -1;
		final byte[] data = writer.getData();
		for (int i = begin; i < end; i++) {
			checksum -= (data[i] & 0xff);
		}
		return checksum;
	}

	public final boolean isSet() {
		return (this.flags & 1) != 0;
	}

	public final boolean isUnset() {
		return !isSet();
	}
}
