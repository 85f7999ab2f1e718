package blob.config;

import blob.serial.Label;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Turns an object into an {@link ApplicationContext}: each field that is not transient, and not
 * static unless it has a {@link Label}, becomes a key, the one its {@link Label} names where it
 * has one. Strings, numbers and booleans are kept, enums are stored by name, arrays and
 * collections become lists, maps and other objects nested contexts; other types of the Java
 * platform are stored as text. With {@code skipNulls} null fields are left out.
 */
public final class ConfigMapper
{
	private ConfigMapper()
	{
	}

	public static ApplicationContext toContext(final Object source, final boolean skipNulls)
	{
		final ApplicationContext context = new ApplicationContext();
		if (source instanceof Map)
		{
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet())
			{
				put(context, String.valueOf(entry.getKey()), entry.getValue(), skipNulls);
			}
			return context;
		}
		for (Field field : fields(source.getClass()))
		{
			try
			{
				put(context, key(field), field.get(source), skipNulls);
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException("Cannot read " + field, e);
			}
		}
		return context;
	}

	public static ApplicationContext map(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static ApplicationContext toConfig(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static ApplicationContext serialize(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static ApplicationContext toNode(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static ApplicationContext write(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static ApplicationContext read(final Object source, final boolean skipNulls)
	{
		return toContext(source, skipNulls);
	}

	public static String toJson(final Object source, final boolean skipNulls)
	{
		return new ConfigFileWriter().write(toContext(source, skipNulls));
	}

	/**
	 * The fields that are mapped, from the class and its superclasses, made accessible.
	 */
	static List<Field> fields(final Class<?> type)
	{
		final List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				final int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !field.isAnnotationPresent(Label.class) || Modifier.isTransient(modifiers) || field.isSynthetic())
				{
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * The key a field is stored under: the one its {@link Label} names, else the field's name.
	 */
	static String key(final Field field)
	{
		final Label label = field.getAnnotation(Label.class);
		if (label != null)
		{
			for (String name : new String[] {label.value(), label.name(), label.key()})
			{
				if (!name.isEmpty())
				{
					return name;
				}
			}
		}
		return field.getName();
	}

	private static void put(final ApplicationContext context, final String key, final Object value, final boolean skipNulls)
	{
		if (value == null && skipNulls)
		{
			return;
		}
		if (value != null && (value.getClass().isArray() || value instanceof Collection))
		{
			context.putValue(key, toList(value, skipNulls));
			return;
		}
		context.putValue(key, convert(value, skipNulls));
	}

	private static ConfigList toList(final Object value, final boolean skipNulls)
	{
		final ConfigList list = new ConfigList();
		list.array = true;
		if (value instanceof Collection)
		{
			for (Object item : (Collection<?>) value)
			{
				list.add(convert(item, skipNulls));
			}
		}
		else
		{
			for (int i = 0; i < Array.getLength(value); i++)
			{
				list.add(convert(Array.get(value, i), skipNulls));
			}
		}
		return list;
	}

	private static Object convert(final Object value, final boolean skipNulls)
	{
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof ApplicationContext || value instanceof ConfigList)
		{
			return value;
		}
		if (value instanceof Character)
		{
			return value.toString();
		}
		if (value instanceof Enum)
		{
			return ((Enum<?>) value).name();
		}
		if (value.getClass().isArray() || value instanceof Collection)
		{
			return toList(value, skipNulls);
		}
		if (!(value instanceof Map) && isPlatformType(value.getClass()))
		{
			return value.toString();
		}
		return toContext(value, skipNulls);
	}

	static boolean isPlatformType(final Class<?> type)
	{
		final String name = type.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.");
	}
}
