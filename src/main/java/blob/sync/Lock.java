package blob.sync;

/**
 * The objects a controller keeps for its session, found again by their class.
 */
public interface Lock
{
	void register(Object item);

	/**
	 * The first kept object of the class, or null when there is none.
	 */
	<T> T get(Class<T> type);

	/**
	 * The first kept object of the class, seen as the second class, or null when there is none.
	 */
	<T> T get(Class<?> type, Class<T> view);
}
