/*
 * Reflection helpers. They build JVM type descriptors, turn a field's generic type into a tree of
 * classes, test assignability by walking supertypes, and map wrapper classes to primitives.
 */
package blob.reflect;

import blob.tree.TreeNode;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class TypeUtil
{

    // Takes the JVM descriptor from an array instance's toString, e.g. "[Ljava.lang.String;@..." -> "Ljava/lang/String;"
    static void appendDescriptor(Class<?> type, StringBuilder builder) {
        String s = Array.newInstance(type, 0).toString();
        // The slice starts at 1 to drop the '[' added for the array and ends before the '@' and
        // hash code. Passing void.class would throw inside Array.newInstance.
        builder.append(s.replace('.', '/'), 1, s.indexOf(64));
    }

    /**
     * Example: a field of type Map<String, List<Integer>> gives a root holding null, with a child
     * String and a subtree List holding Integer. A plain String field gives a single String node.
     */
    public static TreeNode<Class<?>> getGenericClasses(Field field)
    {
        return collectTypes(field.getGenericType(), null);
    }

    private static TreeNode<Class<?>> collectTypes(Type type, Class<?> clz)
    {
        TreeNode<Class<?>> classes = new TreeNode<>(clz);

        if (type instanceof ParameterizedType)
        {
            for (Type actual : ((ParameterizedType) type).getActualTypeArguments())
            {
                // Wildcard arguments match none of these branches and are skipped.
                if (actual instanceof Class<?>)
                    classes.addChild((Class<?>) actual);
                else if (actual instanceof ParameterizedType)
                {
                    ParameterizedType parameterizedType = (ParameterizedType) actual;
                    Class<?> target = (Class<?>) parameterizedType.getRawType();
                    TreeNode<Class<?>> subTypes = collectTypes(parameterizedType, target);
                    classes.children.add(subTypes);
                }
                else if (actual instanceof TypeVariable)
                {
                    // For a type variable, the element that declares it is added, cast to Class,
                    // rather than its bound.
                    classes.addChild((Class<?>) ((TypeVariable<?>) actual).getGenericDeclaration());
                }
            }
        }
        else if (type instanceof Class<?>)
            classes = new TreeNode<>((Class<?>) type);

        return classes;
    }

    /**
     * Returns true when target is type itself, one of its superclasses, or any interface reached
     * from them. For example, ArrayList reaches Iterable through List and then Collection.
     */
    public static boolean isAssignable(Class<?> type, Class<?> target)
    {
        while (!type.equals(target))
        {
            for (Class<?> iface : type.getInterfaces())
                if (isAssignable(iface, target))
                    return true;
            if ((type = type.getSuperclass()) == null)
                return false;
        }
        return true;
    }

    /**
     * Returns the primitive for a wrapper, the argument itself if it is already primitive, and
     * null for anything else, Void.class included.
     */
    public static Class<?> unbox(Class<?> wrapper)
    {
        if (wrapper.isPrimitive())
            return wrapper;
        if (wrapper == Boolean.class)
            return Boolean.TYPE;
        if (wrapper == Integer.class)
            return Integer.TYPE;
        if (wrapper == Float.class)
            return Float.TYPE;
        if (wrapper == Double.class)
            return Double.TYPE;
        if (wrapper == Byte.class)
            return Byte.TYPE;
        if (wrapper == Short.class)
            return Short.TYPE;
        if (wrapper == Character.class)
            return Character.TYPE;
        if (wrapper == Long.class)
            return Long.TYPE;
        return null;
    }
}
