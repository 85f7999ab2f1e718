package blob.protocol;

import blob.buffer.Context;

/**
 * A sub-message on the wire: the marker byte 127, its kind, the length of the payload, then the
 * payload itself.
 */
public abstract class Frame
{
	public final byte kind;
	public SubHeader header;

	public Frame(byte kind)
	{
		this.kind = kind;
	}

	/**
	 * A buffer holding the marker, kind and payload length; subclasses write the payload after it.
	 */
	public Context encode()
	{
		int length = size();
		Context buffer = new Context(6 + length);
		buffer.writeByte((byte) 127);
		buffer.writeByte(kind);
		buffer.writeInt(length);
		return buffer;
	}

	public abstract boolean decode(Context buffer);

	public abstract int size();
}
