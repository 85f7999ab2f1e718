package blob.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The values stored under one key of an {@link ApplicationContext}: plain values, nested
 * contexts or nested lists, in order.
 */
public final class ConfigList
{
	public final List<Object> items = new ArrayList<>();

	/**
	 * Whether the values came from an array or a collection, so that one value is still written as an array.
	 */
	public boolean array;

	public final ConfigList add(final Object value)
	{
		items.add(value);
		return this;
	}

	/**
	 * Adds a null entry and returns this list.
	 */
	public final ConfigList nullValue()
	{
		items.add(null);
		return this;
	}

	public final int size()
	{
		return items.size();
	}

	public final Object get(final int index)
	{
		return items.get(index);
	}

	/**
	 * A new list of the entries from the first index up to the second, exclusive.
	 */
	public final ConfigList subList(final int fromIndex, final int toIndex)
	{
		final ConfigList list = new ConfigList();
		list.items.addAll(items.subList(fromIndex, toIndex));
		return list;
	}

	/**
	 * The entry at the index, or the fallback past the end.
	 */
	public final Object get(final int index, final Object fallback)
	{
		return index < items.size() ? items.get(index) : fallback;
	}

	/**
	 * The entry at the index, or null past the end.
	 */
	public final Object getObject(final int index)
	{
		return index < items.size() ? items.get(index) : null;
	}

	/**
	 * The entry at the index as a string, or the default when it is missing or null.
	 */
	public final String getString(final int index, final String defaultValue)
	{
		final Object value = getObject(index);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * The entry at the index as a float, or the default when it is not a number.
	 */
	public final float getFloat(final int index, final float defaultValue)
	{
		final Object value = getObject(index);
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}

	/**
	 * The first entry as a boolean; a number counts as true when it is not 0.
	 */
	public final boolean getBoolean()
	{
		final Object value = getObject(0);
		if (value instanceof Boolean)
		{
			return (Boolean) value;
		}
		return value instanceof Number && ((Number) value).intValue() != 0;
	}

	/**
	 * The first entry as an int, or the default when it is not a number.
	 */
	public final int getIntOrDefault(final int defaultValue)
	{
		final Object value = getObject(0);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	/**
	 * The entry at the index when it is a context, else null.
	 */
	public final ApplicationContext getContext(final int index)
	{
		final Object value = getObject(index);
		return value instanceof ApplicationContext ? (ApplicationContext) value : null;
	}

	/**
	 * The entries that are contexts, in order.
	 */
	public final ApplicationContext[] getItems()
	{
		final List<ApplicationContext> contexts = new ArrayList<>();
		for (Object value : items)
		{
			if (value instanceof ApplicationContext)
			{
				contexts.add((ApplicationContext) value);
			}
		}
		return contexts.toArray(new ApplicationContext[0]);
	}

	/**
	 * Every entry as an int; entries that are not numbers give 0.
	 */
	public final int[] toIntArray()
	{
		final int[] result = new int[items.size()];
		for (int i = 0; i < result.length; i++)
		{
			final Object value = items.get(i);
			if (value instanceof Number)
			{
				result[i] = ((Number) value).intValue();
			}
		}
		return result;
	}

	/**
	 * Equal when both hold equal entries in the same order.
	 */
	@Override
	public final boolean equals(final Object other)
	{
		return other instanceof ConfigList && items.equals(((ConfigList) other).items);
	}

	@Override
	public final int hashCode()
	{
		return items.hashCode();
	}

	/**
	 * Every entry as a string; null entries stay null.
	 */
	public final String[] toStringArray()
	{
		final String[] result = new String[items.size()];
		for (int i = 0; i < result.length; i++)
		{
			final Object value = items.get(i);
			result[i] = value == null ? null : value.toString();
		}
		return result;
	}
}
