package blob.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ObjectFactory
{

    private ObjectFactory()
    {
    }

    /**
     * Creates an instance through the type's no-argument constructor, which may be non-public.
     */
    public static <T> T newInstance(Class<T> type)
    {
        try
        {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
