/*
 * Skips a 4-byte lead-in and keeps everything after it as raw bytes. It only decodes.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class RemainderMessage extends Message
{

	public byte[] remainder;

	public RemainderMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{

	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		buffer.skip(4);
		// The count comes from the current position, e.g. position 10 with length 40 reads 30
		// bytes.
		remainder = buffer.readBytes(subHeader.length - buffer.position());
	}

	@Override
	public final int size()
	{
		return 0;
	}
}
