/*
 * Base for sub-message bodies. It keeps the type and length it was built with, holds a messageId,
 * and declares read, write and size.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public abstract class Message
{

	/**
	 * SubMessageRegistry.Entry.create sets this after construction.
	 */
	public int messageId;
	protected final byte type;
	protected final int length;

	public Message(byte type, int length)
	{
		this.type = type;
		this.length = length;
	}

	public abstract void write(Context ctx);

	public abstract void read(SubHeader subHeader, Context ctx);

	public abstract int size();

	public final byte getType()
	{
		return type;
	}

	public final int getLength()
	{
		return length;
	}
}
