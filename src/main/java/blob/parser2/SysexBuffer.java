/*
 * Growable byte buffer that collects system-exclusive messages, with helpers for 14-bit and
 * seven-bits-per-byte integers.
 */
package blob.parser2;

import blob.buffer.BinaryBuffer;

public final class SysexBuffer extends BinaryBuffer
{
	public SysexBuffer(int initialSize)
	{
		super(initialSize);
	}

	public SysexBuffer(byte[] data)
	{
		super(data);
	}

	@Override
	public final void writeByte(byte n)
	{
		if(super.getWritableBytes() == 0)
			grow(32);
		super.writeByte(n);
	}

	@Override
	public final void writeBytes(byte[] data, int offset, int length)
	{
		ensureWritable(length);
		super.writeBytes(data, offset, length);
	}

	public final int readUInt14()
	{
		// High seven bits come first, so the bytes 0x01 0x05 read as 133.
		int result = (this.data[this.readOffset] & 0x7F) << 7 | this.data[this.readOffset + 1] & 0x7F;
		this.readOffset += 2;
		return result;
	}

	public final void writeUInt14(int n)
	{
		ensureWritable(2);
		int offset = this.writeOffset;
		// The inverse of readUInt14: 133 is written as 0x01 0x05, and bits above 14 are dropped.
		this.data[offset++] = (byte)(n >> 7 & 0x7F);
		this.data[offset] = (byte)(n & 0x7F);
		this.writeOffset += 2;
	}

	public static void encodeSeptets(int num, byte[] target)
	{
		// Five 7-bit groups, most significant first; the first holds only the top four bits, and
		// >>> keeps the sign from spreading into it.
		target[0] = (byte)(num >>> 28 & 0x7F);
		target[1] = (byte)(num >> 21 & 0x7F);
		target[2] = (byte)(num >> 14 & 0x7F);
		target[3] = (byte)(num >> 7 & 0x7F);
		target[4] = (byte)(num & 0x7F);
	}
}
