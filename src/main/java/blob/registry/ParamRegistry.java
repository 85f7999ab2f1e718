package blob.registry;

import blob.channel.ChannelHost;
import blob.codec.KeyHash;
import blob.style.ColorValue;
import blob.types.ParamTypes;

import java.util.Map;

/**
 * The value types of a console's parameters by name, with the ones that its equaliser and preamp
 * draw in their own colours, and the ids under which the console sends its parameters.
 */
public class ParamRegistry extends ParamTypes {
    public final ColorValue centerColor;
    public final ColorValue widthColor;
    public final ColorValue qColor;
    public final ColorValue inputColor;
    public final ColorValue preampColor;
    public final ColorValue geqGain;
    /**
     * The owner that the lists built from these types report to.
     */
    public ChannelHost host;

    public ParamRegistry(Map<String, ColorValue> types) {
        super(types);
        centerColor = named("centerColor");
        widthColor = named("widthColor");
        qColor = named("qColor");
        inputColor = named("inputColor");
        preampColor = named("preampColor");
        geqGain = named("geqGain");
    }

    public ColorValue lookup(String name) {
        return named(name);
    }

    /**
     * The id under which the console sends the named parameter: the hash of its name.
     */
    public static int idOf(String name) {
        return KeyHash.of(name);
    }
}
