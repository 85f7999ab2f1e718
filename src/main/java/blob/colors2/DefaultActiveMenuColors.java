/*
 * Has the same default and active pair of text colour sets as DefaultActiveColors, but with no
 * empty constructor, so both are given at creation.
 */
package blob.colors2;

import blob.serial.Label;

// Default, Active menu
public final class DefaultActiveMenuColors<T> {
    @Label(value = "default")
    public BgBorderTextColors<T> defaultColors;
    @Label(value = "active")
    public BgBorderTextColors<T> activeColors;

    public DefaultActiveMenuColors(BgBorderTextColors<T> defaultColors, BgBorderTextColors<T> activeColors) {
        this.defaultColors = defaultColors;
        this.activeColors = activeColors;
    }
}
