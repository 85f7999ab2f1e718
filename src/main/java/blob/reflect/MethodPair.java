/*
 * Immutable holder that pairs a getter Method and a setter Method with an owner, which is a
 * SerialLambdas.SerializableLambda.
 */
package blob.reflect;

import blob.aps.SerialLambdas;

import java.lang.reflect.Method;

public final class MethodPair
{

    public final Method getMethod;
    public final Method setMethod;
    public final Object owner;

    public MethodPair(Method getter, Method setter, SerialLambdas.SerializableLambda owner)
    {
        this.owner = owner;
        getMethod = getter;
        setMethod = setter;
    }

}
