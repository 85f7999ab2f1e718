package blob.events;

import blob.buffer.Context;
import blob.codec.message.Message;
import blob.protocol.SubHeader;

/**
 * A full snapshot of a player's state, kept as the raw bytes that follow the sub-header.
 */
public class SnapshotMessage extends Message
{

	public byte[] data = new byte[0];

	public SnapshotMessage(byte type, int length)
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
