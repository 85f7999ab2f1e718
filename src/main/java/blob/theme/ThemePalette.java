package blob.theme;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named colours a theme starts from.
 */
public class ThemePalette<T> {
    public final Map<String, T> colors = new LinkedHashMap<>();

    public void put(String name, T color) {
        colors.put(name, color);
    }

    public T get(String name) {
        return colors.get(name);
    }
}
