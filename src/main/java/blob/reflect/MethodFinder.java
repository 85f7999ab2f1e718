/*
 * Finds a method by name and JVM descriptor, such as "(ILjava/lang/String;)V". It searches the
 * class, its superclasses and the interfaces of each. For each declared method with that name, it
 * rebuilds the descriptor from the parameter and return types with TypeUtil and returns the first
 * exact match.
 */
package blob.reflect;

import java.lang.reflect.Method;

public final class MethodFinder
{

    public static Method findMethod(Class<?> type, String name, String descriptor) throws NoSuchMethodException
    {
        // At each level the class's own methods are checked before its interfaces, so a class
        // method wins over an interface method on the same level.
        for (Class<?> current = type; current != null; current = current.getSuperclass())
        {
            for (Method method : current.getDeclaredMethods())
            {
                if (method.getName().equals(name))
                {
                    // Example: void run(int, String[]) builds "(I[Ljava/lang/String;)V".
                    StringBuilder builder = new StringBuilder("(");

                    for (Class<?> parameterType : method.getParameterTypes())
                    {
                        TypeUtil.appendDescriptor(parameterType, builder);
                    }

                    builder.append(')');
                    // void needs its own case because an array of void cannot be created.
                    if (method.getReturnType() == Void.TYPE)
                    {
                        builder.append("V");
                    }
                    else
                    {
                        TypeUtil.appendDescriptor(method.getReturnType(), builder);
                    }

                    if (descriptor.equals(builder.toString()))
                    {
                        return method;
                    }
                }
            }

            // Falls back to a matching method declared by any implemented interface
            for (Class<?> iface : current.getInterfaces())
            {
                try
                {
                    // The recursion also searches the interface's superinterfaces. A miss throws,
                    // and the loop moves on to the next interface.
                    return findMethod(iface, name, descriptor);
                }
                catch (NoSuchMethodException e)
                {
                    // not declared by this interface, keep searching
                }
            }
        }

        // Reached only when no class or interface matched; the message names the type the search
        // started from.
        throw new NoSuchMethodException("Method " + name + " not found in " + type);
    }
}
