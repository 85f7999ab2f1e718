package blob.events;

/**
 * A scope frame of the second player.
 */
public final class SecondaryFrameMessage extends FrameMessage
{

	public SecondaryFrameMessage(byte type, int length)
	{
		super(type, length);
	}
}
