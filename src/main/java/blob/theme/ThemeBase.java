package blob.theme;

import blob.themes.ThemeFile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * A theme: the file it was read from, and its colours by name, each a copy made by the theme's
 * copier so that no colour is shared with the palette or a caller.
 */
public abstract class ThemeBase<T> {
    public ThemeFile item;
    public final Map<String, T> colors = new LinkedHashMap<>();
    private final UnaryOperator<T> copier;

    protected ThemeBase(ThemePalette<? extends T> palette, UnaryOperator<T> copier) {
        this.copier = copier;
        for (Map.Entry<String, ? extends T> entry : palette.colors.entrySet()) {
            colors.put(entry.getKey(), copier.apply(entry.getValue()));
        }
    }

    public T get(String name) {
        return colors.get(name);
    }

    public void set(String name, T color) {
        colors.put(name, copier.apply(color));
    }
}
