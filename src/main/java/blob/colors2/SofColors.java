/*
 * Holds a background, a sends on fader background and an active border value, labelled bg, sofBg
 * and activeBorder; the empty constructor leaves all three null.
 */
package blob.colors2;

import blob.serial.Label;

// Background, Sends on Fader background, Active border
public final class SofColors<T> {
    @Label(value = "bg")
    public T background;
    @Label(value = "sofBg")
    public T sofBackground;
    @Label(value = "activeBorder")
    public T activeBorder;

    public SofColors() {
    }

    public SofColors(T background, T sofBackground, T activeBorder) {
        this.background = background;
        this.sofBackground = sofBackground;
        this.activeBorder = activeBorder;
    }
}
