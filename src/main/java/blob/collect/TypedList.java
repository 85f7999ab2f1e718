package blob.collect;

import java.lang.reflect.Array;

/**
 * Growable list backed by an array of the element class, so {@link #items} can be handed on as a typed array.
 */
public class TypedList<T>
{
	public T[] items;
	public int size;

	@SuppressWarnings("unchecked")
	public TypedList(Class<T> type, int capacity)
	{
		items = (T[]) Array.newInstance(type, capacity);
	}

	public void add(T value)
	{
		if (size == items.length)
		{
			T[] grown = (T[]) Array.newInstance(items.getClass().getComponentType(), Math.max(size + 1, size * 2));
			System.arraycopy(items, 0, grown, 0, size);
			items = grown;
		}
		items[size++] = value;
	}
}
