package blob.protocol;

import blob.buffer.Context;
import blob.message.Message;

/**
 * A message that carries data: a header holding its type code and payload length, then the
 * payload that subclasses read and write after it.
 */
public abstract class DataMessage extends Message
{
	public Object header;

	/**
	 * Reads the header; subclasses read the payload after it.
	 */
	public void read(Context ctx)
	{
		Header head = new Header();
		head.code = ctx.readByte();
		head.length = ctx.readInt();
		header = head;
	}

	/**
	 * A buffer holding the type code and payload length; subclasses write the payload after it.
	 */
	public Context write()
	{
		int length = dataLength();
		Context ctx = new Context(5 + length);
		ctx.writeByte(typeCode());
		ctx.writeInt(length);
		return ctx;
	}

	public abstract int messageId();

	public abstract byte typeCode();

	public abstract int dataLength();
}
