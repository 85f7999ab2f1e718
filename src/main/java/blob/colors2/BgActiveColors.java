/*
 * Holds one value of type T for a background and one for an active state, stored under the labels
 * bg and active.
 */
package blob.colors2;

import blob.serial.Label;

// Background, Active
public final class BgActiveColors<T> {
    @Label(value = "bg")
    public T background;
    @Label(value = "active")
    public T active;

    public BgActiveColors(T background, T active) {
        this.background = background;
        this.active = active;
    }
}
