package blob.framing;

import blob.buffer.BinaryBuffer;

/**
 * Encodes packet payloads into framed byte streams with escaping.
 */
public final class FrameEncoder extends BinaryBuffer {

	/**
	 * Splits the payload into parts of at most 1000 bytes; 2500 bytes gives 3 parts of 1000, 1000
	 * and 500. Empty or up to 1000 bytes becomes a single frame.
	 */
	public static byte[] encode(final PacketHeader packet, final byte[] payload) {
		final int numParts = (payload.length + 999) / 1000;
		// Starts 20 bytes past the payload size; escapes and extra parts grow the buffer through
		// writeEscaped.
		final FrameEncoder encoder = new FrameEncoder(payload.length + 20);
		if (numParts < 2) {
			// Mode 0xc0 marks a frame that is both first and last.
			packet.mode = (byte) 0xc0;
			packet.writeHeader(encoder);
			if (payload.length > 0) {
				encoder.writeBytes(payload);
			}
			encoder.writeFooter();
			return encoder.finish();
		}
		int charsLeft = payload.length;
		int start = 0;
		// Each later part starts with its own -2 marker because the constructor's clear already
		// wrote the first one.
		for (int part = 0; part <= numParts - 1; part++) {
			if (part == 0) {
				// 0x80 marks the first part, 0x40 the last, 0 a middle part.
				packet.mode = (byte) 0x80;
			} else if (part == numParts - 1) {
				encoder.writeResetMarker();
				packet.mode = (byte) 0x40;
			} else {
				encoder.writeResetMarker();
				packet.mode = (byte) 0;
			}
			packet.writeHeader(encoder);
			// The last part takes only what is left, so a 2500-byte payload ends with 500 bytes.
			encoder.writeBytes(payload, start, Math.min(charsLeft, 1000));
			encoder.writeFooter();
			start += 1000;
			charsLeft -= 1000;
		}
		return encoder.finish();
	}
	int crc;

	FrameEncoder() {
		this(1290);
	}

	private FrameEncoder(final int capacity) {
		super(capacity);
		// The checksum starts at 0xffff and is set back to that value at every -2 marker.
		crc = 0xffff;
		clear();
	}

	@Override
	public final void writeByte(final byte value) {
		writeEscaped(value);
	}

	@Override
	public final void writeBytes(final byte[] value) {
		for (int i = 0; i < value.length; i++) {
			writeEscaped(value[i]);
		}
	}

	@Override
	public final void writeBytes(final byte[] value, final int length) {
		for (int i = 0; i < length; i++) {
			writeEscaped(value[i]);
		}
	}

	@Override
	public final void writeBytes(final byte[] value, final int offset, final int length) {
		for (int i = offset; i < offset + length; i++) {
			writeEscaped(value[i]);
		}
	}

	@Override
	public final void clear() {
		setWriteOffset(0);
		writeResetMarker();
	}

	/**
	 * Returns the encoded bytes and resets the encoder for the next frame.
	 */
	private byte[] finish() {
		final byte[] bytes = readBytes(getWriteOffset());
		clear();
		return bytes;
	}

	/**
	 * Starts a frame: resets the checksum and writes the -2 start marker.
	 */
	private void writeResetMarker() {
		crc = 0xffff;
		super.writeByte((byte) -2);
	}

	/**
	 * Writes the complemented checksum, low byte first, followed by the -1 end marker.
	 */
	private void writeFooter() {
		// Both checksum bytes go through escaping so that neither one can look like a marker.
		final int checksum = ~crc & 0xffff;
		writeEscaped((byte) checksum);
		writeEscaped((byte) (checksum >> 8));
		super.writeByte((byte) -1);
	}

	/**
	 * Adds the byte to the checksum and writes it; bytes 0xf8 and above are written as -3 followed by the byte xor 0x20.
	 */
	private void writeEscaped(final byte value) {
		// A single call writes at most two bytes, so four free bytes leave room before growing by
		// 64.
		if (getWritableBytes() < 4) {
			grow(64);
		}
		// The checksum covers the unescaped value, which is also what the decoder adds up.
		crc = Crc16.update(crc, value);
		if ((value & 0xff) >= 248) {
			super.writeByte((byte) -3);
			super.writeByte((byte) (value ^ 0x20));
			return;
		}
		super.writeByte(value);
	}
}
