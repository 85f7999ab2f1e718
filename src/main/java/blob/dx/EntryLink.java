package blob.dx;

/**
 * The link between an entry and what it is bound to.
 */
public final class EntryLink
{
	private EntryLink()
	{
	}

	/**
	 * Told when the value of a linked entry changes.
	 */
	public interface Listener
	{
		void onChanged(Object value);
	}
}
