package blob.host;

import blob.style.ColorValue;

import java.util.HashMap;
import java.util.Map;

/**
 * What a device's host offers its channels: the scales its values are shown on, by name, and the
 * scale for values with no named one.
 */
public class HostInfo {
    public ColorValue defaultColor;
    protected final Map<String, ColorValue> colors = new HashMap<>();

    /**
     * The named scale, or the default one when the host has none of that name.
     */
    public ColorValue colorFor(String name) {
        ColorValue color = colors.get(name);
        return color == null ? defaultColor : color;
    }
}
