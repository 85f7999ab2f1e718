package blob.events;

/**
 * A scope frame of the third player.
 */
public final class TertiaryFrameMessage extends FrameMessage
{

	public TertiaryFrameMessage(byte type, int length)
	{
		super(type, length);
	}
}
