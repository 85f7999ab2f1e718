package blob.events;

import blob.buffer.Context;
import blob.codec.message.Message;
import blob.protocol.SubHeader;

/**
 * The status of the third player, kept as the raw bytes that follow the sub-header.
 */
public final class TertiaryStatusMessage extends Message
{

	public byte[] data = new byte[0];

	public TertiaryStatusMessage(byte type, int length)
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
