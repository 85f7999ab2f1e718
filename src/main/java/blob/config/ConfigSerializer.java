package blob.config;

import blob.api.ApiException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Fills an object's fields from an {@link ApplicationContext}, the reverse of {@link ConfigMapper}.
 * Only keys present in the context change a field. A value that does not fit its field is skipped,
 * or, when {@code strict}, fails the whole call.
 */
public final class ConfigSerializer
{
	private ConfigSerializer()
	{
	}

	/**
	 * Returns the target.
	 */
	public static <T> T read(final T target, final ApplicationContext context, final boolean strict) throws ApiException
	{
		if (context == null)
		{
			if (strict)
			{
				throw new ApiException("No data for " + target.getClass().getSimpleName(), 400);
			}
			return target;
		}
		for (Field field : ConfigMapper.fields(target.getClass()))
		{
			final ConfigList list = context.entries.get(ConfigMapper.key(field));
			if (list == null)
			{
				continue;
			}
			try
			{
				final Object current = field.get(target);
				final Object value = convert(list, field.getType(), field.getGenericType(), current, strict);
				if (value != current && !Modifier.isFinal(field.getModifiers()))
				{
					field.set(target, value);
				}
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException("Cannot write " + field, e);
			}
			catch (IllegalArgumentException e)
			{
				if (strict)
				{
					throw new ApiException("Invalid value for " + field.getName() + ": " + e.getMessage(), 400);
				}
			}
		}
		return target;
	}

	public static <T> T load(final T target, final ApplicationContext context, final boolean strict) throws ApiException
	{
		return read(target, context, strict);
	}

	public static <T> T deserialize(final T target, final ApplicationContext context, final boolean strict) throws ApiException
	{
		return read(target, context, strict);
	}

	public static <T> T apply(final T target, final ApplicationContext context, final boolean strict) throws ApiException
	{
		return read(target, context, strict);
	}

	public static <T> T save(final T target, final ApplicationContext context, final boolean strict) throws ApiException
	{
		return read(target, context, strict);
	}

	/**
	 * The value for a field of the type from all values under its key; the field's current value
	 * is filled in place where it is a collection, map or nested object.
	 */
	private static Object convert(final ConfigList list, final Class<?> type, final Type generic, final Object current, final boolean strict)
			throws ApiException
	{
		if (type == ConfigList.class)
		{
			return list;
		}
		if (type.isArray())
		{
			final Object array = Array.newInstance(type.getComponentType(), list.size());
			for (int i = 0; i < list.size(); i++)
			{
				Array.set(array, i, convertItem(list.getObject(i), type.getComponentType(), type.getComponentType(), null, strict));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(type))
		{
			@SuppressWarnings("unchecked")
			Collection<Object> collection = (Collection<Object>) current;
			if (collection == null)
			{
				collection = newCollection(type, strict);
				if (collection == null)
				{
					return current;
				}
			}
			else
			{
				collection.clear();
			}
			final Type itemType = typeArgument(generic, 0);
			for (Object item : list.items)
			{
				final Object converted = convertItem(item, rawType(itemType), itemType, null, strict);
				if (converted != null || item == null)
				{
					collection.add(converted);
				}
			}
			return collection;
		}
		return convertItem(list.getObject(0), type, generic, current, strict);
	}

	private static Object convertItem(final Object value, final Class<?> type, final Type generic, final Object current, final boolean strict)
			throws ApiException
	{
		if (value == null)
		{
			return type.isPrimitive() ? current : null;
		}
		if (value instanceof ConfigList)
		{
			return convert((ConfigList) value, type, generic, current, strict);
		}
		if (type.isInstance(value))
		{
			return value;
		}
		final Class<?> boxed = box(type);
		if (value instanceof Number && Number.class.isAssignableFrom(boxed))
		{
			final Number number = (Number) value;
			if (boxed == Integer.class) return number.intValue();
			if (boxed == Long.class) return number.longValue();
			if (boxed == Float.class) return number.floatValue();
			if (boxed == Double.class) return number.doubleValue();
			if (boxed == Short.class) return number.shortValue();
			if (boxed == Byte.class) return number.byteValue();
		}
		if (boxed == Boolean.class && value instanceof Boolean)
		{
			return value;
		}
		if (type == String.class)
		{
			return value.toString();
		}
		if (boxed == Character.class && value instanceof String && ((String) value).length() == 1)
		{
			return ((String) value).charAt(0);
		}
		if (type.isEnum() && value instanceof String)
		{
			for (Object constant : type.getEnumConstants())
			{
				if (((Enum<?>) constant).name().equals(value))
				{
					return constant;
				}
			}
			return fail(strict, current, "Unknown " + type.getSimpleName() + ": " + value);
		}
		if (value instanceof ApplicationContext)
		{
			final ApplicationContext context = (ApplicationContext) value;
			if (Map.class.isAssignableFrom(type))
			{
				return toMap(context, type, generic, current, strict);
			}
			Object target = current;
			if (target == null)
			{
				target = newInstance(type, strict);
				if (target == null)
				{
					return null;
				}
			}
			return read(target, context, strict);
		}
		if (value instanceof String && ConfigMapper.isPlatformType(type))
		{
			try
			{
				return type.getConstructor(String.class).newInstance(value);
			}
			catch (ReflectiveOperationException e)
			{
				return fail(strict, current, "Cannot make " + type.getSimpleName() + " from " + value);
			}
		}
		return fail(strict, current, "Expected " + type.getSimpleName() + " but got " + value);
	}

	private static Object toMap(final ApplicationContext context, final Class<?> type, final Type generic, final Object current, final boolean strict)
			throws ApiException
	{
		@SuppressWarnings("unchecked")
		Map<Object, Object> map = (Map<Object, Object>) current;
		if (map == null)
		{
			map = type.isInterface() ? new LinkedHashMap<>() : (Map<Object, Object>) newInstance(type, strict);
			if (map == null)
			{
				return null;
			}
		}
		else
		{
			map.clear();
		}
		final Type valueType = typeArgument(generic, 1);
		for (Map.Entry<String, ConfigList> entry : context.entries.entrySet())
		{
			map.put(entry.getKey(), convert(entry.getValue(), rawType(valueType), valueType, null, strict));
		}
		return map;
	}

	private static Object fail(final boolean strict, final Object current, final String message) throws ApiException
	{
		if (strict)
		{
			throw new ApiException(message, 400);
		}
		return current;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(final Class<?> type, final boolean strict) throws ApiException
	{
		if (type.isAssignableFrom(ArrayList.class))
		{
			return new ArrayList<>();
		}
		if (type.isAssignableFrom(LinkedHashSet.class))
		{
			return new LinkedHashSet<>();
		}
		return (Collection<Object>) newInstance(type, strict);
	}

	private static Object newInstance(final Class<?> type, final boolean strict) throws ApiException
	{
		try
		{
			final Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			return fail(strict, null, "Cannot create " + type.getName());
		}
	}

	private static Type typeArgument(final Type generic, final int index)
	{
		if (generic instanceof ParameterizedType)
		{
			final Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
			if (index < arguments.length)
			{
				return arguments[index];
			}
		}
		return Object.class;
	}

	private static Class<?> rawType(final Type type)
	{
		if (type instanceof Class)
		{
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType)
		{
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return Object.class;
	}

	private static Class<?> box(final Class<?> type)
	{
		if (!type.isPrimitive())
		{
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == boolean.class) return Boolean.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		return Character.class;
	}
}
