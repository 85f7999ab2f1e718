/*
 * Deprecated background and border pair, labelled bg and border, and the base class of the text
 * and menu colour holders.
 */
package blob.colors2;

import blob.serial.Label;

@Deprecated
public class BgBorderColors<T> {
    @Label(value = "bg")
    public T background;
    @Label(value = "border")
    public T border;

    public BgBorderColors() {
    }

    public BgBorderColors(T background, T border) {
        this.background = background;
        this.border = border;
    }
}
