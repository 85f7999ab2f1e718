/*
 * Binds an Exchange's request body to a new instance of a given type, created through its public
 * no-argument constructor and then filled by ConfigSerializer.
 */
package blob.apt;

import blob.apo.Exchange;
import blob.apo.StreamRequest;
import blob.api.ApiException;
import blob.config.ConfigSerializer;

import java.lang.reflect.InvocationTargetException;

public final class ObjectBinder implements Binder<Exchange>
{
    public static Object bindRequest(Exchange exchange, Class<?> requestType)
    {
        Object request;

        try
        {
            // The type needs a public no-argument constructor; any reflection failure is rethrown
            // unchecked, with the request path added for context.
            request = requestType.getConstructor().newInstance();
        }
        catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException ex)
        {
            throw new RuntimeException("At path: " +  exchange.request.path,ex);
        }

        try
        {
            // The object returned by deserialize replaces the new instance, so callers get
            // whatever object deserialize returns.
            request = ConfigSerializer.deserialize(request,exchange.request.body,true);
        }
        catch (ApiException e)
        {
            throw new RuntimeException("At path: " +  exchange.request.path,e);
        }

        return request;
    }

    @Override
    public final Object bind(Exchange request, Class bodyType)
    {
        return bindRequest((Exchange) (Object) request,bodyType);
    }
}
