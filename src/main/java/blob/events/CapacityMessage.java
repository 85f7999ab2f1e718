package blob.events;

import blob.buffer.Context;
import blob.codec.message.Message;
import blob.protocol.SubHeader;

/**
 * The recorder's storage: its file count, then the total and the used capacity.
 */
public final class CapacityMessage extends Message
{

	public int count;
	public long total;
	public long used;

	public CapacityMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		buffer.writeInt(count);
		buffer.writeInt((int) total);
		buffer.writeInt((int) (total >>> 32));
		buffer.writeInt((int) used);
		buffer.writeInt((int) (used >>> 32));
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		count = buffer.readInt();
		total = buffer.readLong() | buffer.readLong() << 32;
		used = buffer.readLong() | buffer.readLong() << 32;
	}

	@Override
	public int size()
	{
		return 20;
	}
}
