/*
 * Builds a body object by reading structured text straight from a StreamRequest's socket input.
 * The text is parsed with one shared ConfigFileWriter and deserialized into a new instance of the
 * requested type. Every failure surfaces as an unchecked RuntimeException that wraps the cause.
 */
package blob.apt;

import blob.apo.StreamRequest;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

public final class StreamBinder implements Binder<StreamRequest>
{
    @Override
    public final Object bind(StreamRequest response, Class bodyType)
    {
        return bindFromStream(response,bodyType);
    }

    private static Object bindFromStream(StreamRequest request, Class<?> bodyType)
    {
        Object bound;
        try
        {
            // The body type must have a public no-argument constructor, or construction fails
            // here.
            bound = bodyType.getConstructor().newInstance();
        }
        catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException ex)
        {
            throw new RuntimeException(ex);
        }

        try
        {
            // The reader uses the platform default charset and is not closed here, so the socket's
            // stream stays open after binding.
            BufferedReader socketReader = new BufferedReader(new InputStreamReader(request.socket.getInputStream()));

            ApplicationContext context = StreamBinder.parser.parse(socketReader);
            bound = ConfigSerializer.deserialize(bound,context,true);
        }
        catch (IOException | ApiException ex)
        {
            throw new RuntimeException(ex);
        }

        return  bound;
    }

    /**
     * One parser instance serves every bind call.
     */
    private static final ConfigFileWriter parser = new ConfigFileWriter();
}
