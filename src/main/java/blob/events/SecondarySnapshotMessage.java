package blob.events;

/**
 * A snapshot of the second player.
 */
public final class SecondarySnapshotMessage extends SnapshotMessage
{

	public SecondarySnapshotMessage(byte type, int length)
	{
		super(type, length);
	}
}
