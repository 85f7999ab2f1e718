/*
 * Adds a text value, labelled text, to the inherited background and border pair.
 */
package blob.colors2;

import blob.serial.Label;

// Background, Text, Border
public final class BgBorderTextColors<T> extends BgBorderColors<T> {
    @Label(value = "text")
    public T text;

    public BgBorderTextColors() {
    }

    /**
     * This form leaves border null.
     */
    public BgBorderTextColors(T background, T text) {
        this(background, text, null);
    }

    public BgBorderTextColors(T background, T text, T border) {
        super.background = background;
        this.text = text;
        super.border = border;
    }
}
