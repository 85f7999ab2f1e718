/*
 * Groups two full background, text and border sets: one for the default state and one for the
 * active state.
 */
package blob.colors2;

import blob.serial.Label;

// Default, Active
public final class DefaultActiveColors<T> {
    @Label(value = "default")
    public BgBorderTextColors<T> defaultColors;
    @Label(value = "active")
    public BgBorderTextColors<T> activeColors;

    /**
     * Leaves both sets null.
     */
    public DefaultActiveColors() {
    }

    public DefaultActiveColors(BgBorderTextColors<T> defaultColors, BgBorderTextColors<T> activeColors) {
        this.defaultColors = defaultColors;
        this.activeColors = activeColors;
    }
}
