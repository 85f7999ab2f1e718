package blob.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the objects in the order they were registered.
 */
public final class SimpleLock implements Lock
{
	private final List<Object> items = new ArrayList<>();

	@Override
	public final synchronized void register(final Object item)
	{
		items.add(item);
	}

	@Override
	public final synchronized <T> T get(final Class<T> type)
	{
		for (Object item : items) {
			if (type.isInstance(item)) {
				return type.cast(item);
			}
		}
		return null;
	}

	@Override
	public final <T> T get(final Class<?> type, final Class<T> view)
	{
		return view.cast(get(type));
	}
}
