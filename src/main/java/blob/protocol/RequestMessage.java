package blob.protocol;

import blob.buffer.Context;

/**
 * A data message that asks the device for something: its request code stands in the header's
 * type code, and a value follows the header.
 */
public abstract class RequestMessage extends DataMessage
{
	public int value;

	/**
	 * Reads the header and the value; subclasses read the rest of the payload after them.
	 */
	@Override
	public void read(Context ctx)
	{
		super.read(ctx);
		value = ctx.readInt();
	}

	/**
	 * A buffer holding the header and the value; the rest of the payload follows it.
	 */
	@Override
	public Context write()
	{
		Context ctx = super.write();
		ctx.writeInt(value);
		return ctx;
	}

	@Override
	public int dataLength()
	{
		return 4;
	}

	@Override
	public final byte typeCode()
	{
		return requestCode();
	}

	public abstract byte requestCode();
}
