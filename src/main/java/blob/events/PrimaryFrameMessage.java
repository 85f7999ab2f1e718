package blob.events;

/**
 * A scope frame of the first player.
 */
public final class PrimaryFrameMessage extends FrameMessage
{

	public PrimaryFrameMessage(byte type, int length)
	{
		super(type, length);
	}
}
