package blob.config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A configuration object: each key holds a {@link ConfigList} of plain values, nested contexts or
 * nested lists, in the order the keys were put. A single value is stored as a list of one.
 */
public final class ApplicationContext implements Iterable<Map.Entry<String, ConfigList>>
{
	public final Map<String, ConfigList> entries = new LinkedHashMap<>();

	public final int size()
	{
		return entries.size();
	}

	public final Iterator<Map.Entry<String, ConfigList>> iterator()
	{
		return entries.entrySet().iterator();
	}

	/**
	 * The first value under the key, or null when there is none.
	 */
	public final Object getValue(final String key)
	{
		final ConfigList list = entries.get(key);
		return list == null ? null : list.getObject(0);
	}

	public final String getString(final String key, final String defaultValue)
	{
		final Object value = getValue(key);
		return value == null ? defaultValue : value.toString();
	}

	public final String get(final String key, final String defaultValue)
	{
		final Object value = getValue(key);
		return value == null ? defaultValue : value.toString();
	}

	public final String readString(final String key, final String defaultValue)
	{
		final Object value = getValue(key);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * The value as an int, or the default when it is not a number.
	 */
	public final int getInt(final String key, final int defaultValue)
	{
		final Object value = getValue(key);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public final int get(final String key, final int defaultValue)
	{
		return getInt(key, defaultValue);
	}

	public final int readInt(final String key, final int defaultValue)
	{
		return getInt(key, defaultValue);
	}

	/**
	 * The value as a long, 0 when it is not a number.
	 */
	public final long getLong(final String key)
	{
		final Object value = getValue(key);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public final float getFloat(final String key, final float defaultValue)
	{
		final Object value = getValue(key);
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}

	public final float get(final String key, final float defaultValue)
	{
		return getFloat(key, defaultValue);
	}

	public final boolean getBoolean(final String key, final boolean defaultValue)
	{
		final Object value = getValue(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public final boolean get(final String key, final boolean defaultValue)
	{
		return getBoolean(key, defaultValue);
	}

	public final boolean readBoolean(final String key, final boolean defaultValue)
	{
		return getBoolean(key, defaultValue);
	}

	public final boolean getFlag(final String key, final boolean defaultValue)
	{
		return getBoolean(key, defaultValue);
	}

	/**
	 * The value when it is of the type, else the default.
	 */
	public final <T> T get(final String key, final T defaultValue, final Class<T> type)
	{
		final Object value = getValue(key);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public final int[] getInts(final String key, final int[] defaultValue)
	{
		final ConfigList list = entries.get(key);
		return list == null ? defaultValue : list.toIntArray();
	}

	/**
	 * The first value of every key as an int, in the order the keys were put; values that are not
	 * numbers give 0.
	 */
	public final int[] getIndices()
	{
		final int[] indices = new int[entries.size()];
		int i = 0;
		for (ConfigList list : entries.values())
		{
			indices[i++] = list.getIntOrDefault(0);
		}
		return indices;
	}

	/**
	 * The nested context under the key, or null.
	 */
	public final ApplicationContext getChild(final String key)
	{
		final ConfigList list = entries.get(key);
		return list == null ? null : list.getContext(0);
	}

	public final ApplicationContext optChild(final String key)
	{
		return getChild(key);
	}

	public final ApplicationContext getContext(final String key)
	{
		return getChild(key);
	}

	public final ApplicationContext getNode(final String key)
	{
		return getChild(key);
	}

	public final ApplicationContext getObject(final String key)
	{
		return getChild(key);
	}

	public final ApplicationContext getSection(final String key)
	{
		return getChild(key);
	}

	/**
	 * The nested context under the key, put there first when missing.
	 */
	public final ApplicationContext obtainSection(final String key)
	{
		ApplicationContext child = getChild(key);
		if (child == null)
		{
			child = new ApplicationContext();
			put(key, child);
		}
		return child;
	}

	/**
	 * The list under the key, or null.
	 */
	public final ConfigList getList(final String key)
	{
		return entries.get(key);
	}

	public final ConfigList getArray(final String key)
	{
		return entries.get(key);
	}

	/**
	 * The nested contexts under the key, or the default when the key is missing.
	 */
	public final ApplicationContext[] getArray(final String key, final ApplicationContext[] defaultValue)
	{
		final ConfigList list = entries.get(key);
		return list == null ? defaultValue : list.getItems();
	}

	public final ApplicationContext[] getObjectArray(final String key, final ApplicationContext[] defaultValue)
	{
		return getArray(key, defaultValue);
	}

	public final ApplicationContext[] getContextArray(final String key, final ApplicationContext[] defaultValue)
	{
		return getArray(key, defaultValue);
	}

	/**
	 * Replaces what the key held; a list is stored as it is, any other value as a list of one.
	 */
	public final ApplicationContext putValue(final String key, final Object value)
	{
		if (value instanceof ConfigList)
		{
			entries.put(key, (ConfigList) value);
		}
		else
		{
			entries.put(key, new ConfigList().add(value));
		}
		return this;
	}

	public final ApplicationContext put(final String key, final String value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putString(final String key, final String value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext setString(final String key, final String value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext writeString(final String key, final String value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final int value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putInt(final String key, final int value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext setInt(final String key, final int value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext set(final String key, final int value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext writeInt(final String key, final int value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final Integer value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putInt(final String key, final Integer value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putBoolean(final String key, final boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext setFlag(final String key, final Boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext setBoolean(final String key, final boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext set(final String key, final boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext writeBoolean(final String key, final boolean value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final float value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext setFloat(final String key, final float value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putFloat(final String key, final float value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final long value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putLong(final String key, final long value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final ApplicationContext value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putContext(final String key, final ApplicationContext value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putNode(final String key, final ApplicationContext value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext put(final String key, final ConfigList value)
	{
		return putValue(key, value);
	}

	public final ApplicationContext putList(final String key, final ConfigList value)
	{
		return putValue(key, value);
	}

	/**
	 * Stores the numbers as a list.
	 */
	public final ApplicationContext put(final String key, final int[] values)
	{
		final ConfigList list = new ConfigList();
		for (int value : values)
		{
			list.add(value);
		}
		entries.put(key, list);
		return this;
	}

	public final ApplicationContext putInts(final String key, final int[] values)
	{
		return put(key, values);
	}

	public final ApplicationContext putIntArray(final String key, final int[] values)
	{
		return put(key, values);
	}

	/**
	 * Puts every key of the other context, replacing keys held here.
	 */
	public final ApplicationContext putAll(final ApplicationContext other)
	{
		entries.putAll(other.entries);
		return this;
	}

	/**
	 * A deep copy: nested contexts and lists are copied too.
	 */
	public final ApplicationContext copy()
	{
		final ApplicationContext copy = new ApplicationContext();
		for (Map.Entry<String, ConfigList> entry : entries.entrySet())
		{
			copy.entries.put(entry.getKey(), copyList(entry.getValue()));
		}
		return copy;
	}

	/**
	 * Equal when both hold the same keys with equal lists, whatever the order of the keys.
	 */
	@Override
	public final boolean equals(final Object other)
	{
		return other instanceof ApplicationContext && entries.equals(((ApplicationContext) other).entries);
	}

	@Override
	public final int hashCode()
	{
		return entries.hashCode();
	}

	private static ConfigList copyList(final ConfigList list)
	{
		final ConfigList copy = new ConfigList();
		for (Object value : list.items)
		{
			if (value instanceof ApplicationContext)
			{
				copy.add(((ApplicationContext) value).copy());
			}
			else if (value instanceof ConfigList)
			{
				copy.add(copyList((ConfigList) value));
			}
			else
			{
				copy.add(value);
			}
		}
		return copy;
	}
}
