package blob.events;

import blob.buffer.Context;
import blob.codec.message.Message;
import blob.protocol.SubHeader;

/**
 * State shared by the first two players, kept as the raw bytes that follow the sub-header.
 */
public final class SharedMessage extends Message
{

	public byte[] data = new byte[0];

	public SharedMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		buffer.writeBytes(data);
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		data = buffer.readBytes(subHeader.length - 3);
	}

	@Override
	public int size()
	{
		return data.length;
	}
}
