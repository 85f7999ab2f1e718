/*
 * Deprecated on and off values for red, yellow and green LEDs plus a muted overlay, each stored
 * under the label that matches its field name.
 */
package blob.colors2;

import blob.serial.Label;

// LED
@Deprecated
public final class LedColors<T> {
    @Label(value = "redOn")
    public T redOn;
    @Label(value = "redOff")
    public T redOff;
    @Label(value = "yellowOn")
    public T yellowOn;
    @Label(value = "yellowOff")
    public T yellowOff;
    @Label(value = "greenOn")
    public T greenOn;
    @Label(value = "greenOff")
    public T greenOff;
    /**
     * Although it is deprecated, it is still a required constructor argument and is still set.
     */
    @Label(value = "mutedOverlay")
    @Deprecated
    public T mutedOverlay;

    public LedColors(T redOn, T redOff, T yellowOn, T yellowOff, T greenOn, T greenOff, T mutedOverlay) {
        this.redOn = redOn;
        this.redOff = redOff;
        this.yellowOn = yellowOn;
        this.yellowOff = yellowOff;
        this.greenOn = greenOn;
        this.greenOff = greenOff;
        this.mutedOverlay = mutedOverlay;
    }
}
