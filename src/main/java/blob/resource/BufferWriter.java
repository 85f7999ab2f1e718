package blob.resource;

import blob.buffer.BinaryBuffer;

public final class BufferWriter extends BinaryBuffer {

	public BufferWriter(final int capacity) {
		super(capacity);
	}

	public BufferWriter(final byte[] bytes) {
		super(bytes);
	}

	/**
	 * Unlike the little-endian readers, these writes are big-endian and do not grow the buffer.
	 */
	public final void writeShort(int value) {
		BigEndian.writeUnsignedShort(data, writeOffset, value);
		writeOffset += 2;
	}

	public final void writeInt(int value) {
		BigEndian.writeInt(data, writeOffset, value);
		writeOffset += 4;
	}

	/**
	 * Returns the first {@code i} bytes of the buffer with each 4-byte word reversed.
	 */
	public final byte[] readBytes2(final int i) {
		return ByteUtil.swapWords(data, i);
	}

}
