package blob.events;

/**
 * A snapshot of the first player.
 */
public final class PrimarySnapshotMessage extends SnapshotMessage
{

	public PrimarySnapshotMessage(byte type, int length)
	{
		super(type, length);
	}
}
