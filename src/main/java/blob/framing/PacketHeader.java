package blob.framing;

import blob.buffer.BinaryBuffer;

/**
 * Header metadata for a framed packet.
 */
public final class PacketHeader {
	public byte kind = 0;
	public byte version = 14;
	public byte flags;
	public byte count = 1;
	public byte mode = 0;
	public byte channels = 1;
	public byte length = 2;
	public byte[] extra = new byte[] { 64, 2 };
	public BinaryBuffer payload;

	public PacketHeader() {
	}

	/**
	 * Copies the header fields from the template. The data buffer's write position is moved
	 * forward by the template's offset, which counts payload bytes already placed in data.
	 */
	public PacketHeader(final PacketHeader template, final BinaryBuffer data) {
		kind = template.kind;
		version = template.version;
		flags = template.flags;
		count = template.count;
		mode = template.mode;
		channels = template.channels;
		length = template.length;
		extra = template.extra;
		payload = data;
		// Here offset holds the payload byte count set by the parser.
		offset = template.offset;
		payload.advanceWrite(offset);
	}
	protected int offset;

	/**
	 * Writes kind, version, flags and count; when flags is 0 also writes mode, channels,
	 * the length of {@link #extra} and its bytes.
	 *
	 * @param encoder the encoder to write to
	 */
	public final void writeHeader(final FrameEncoder encoder) {
		encoder.writeByte(kind);
		encoder.writeByte(version);
		encoder.writeByte(flags);
		encoder.writeByte(count);
		// When flags is nonzero the header is only four bytes, and mode, channels and extra are
		// not sent.
		if (flags != 0) {
			return;
		}
		encoder.writeByte(mode);
		encoder.writeByte(channels);
		// The length field is always rewritten from extra, so its earlier value is ignored.
		length = (byte) extra.length;
		encoder.writeByte(length);
		encoder.writeBytes(extra);
	}

	public final boolean isExtended() {
		// This is true when bit 0x80 (the first-part bit) is set.
		return (mode & ~0x7f) != 0;
	}
}
