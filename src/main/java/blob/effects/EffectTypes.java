package blob.effects;

import blob.style.ColorValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The value types of a device's effect parameters by name, such as the choices of its effect
 * models and filter types.
 */
public abstract class EffectTypes {
    protected final Map<String, ColorValue> types = new LinkedHashMap<>();

    /**
     * Puts the device's types into the table.
     */
    public abstract void registerTypes();
}
