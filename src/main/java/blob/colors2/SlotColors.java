/*
 * Holds dark and bright tick line values, a touch overlay and a slot colour, each under the label
 * that matches its field name; the only constructor sets all four.
 */
package blob.colors2;

import blob.serial.Label;

public final class SlotColors<T> {
    @Label(value = "tickLineDark")
    public T tickLineDark;
    @Label(value = "tickLineBright")
    public T tickLineBright;
    @Label(value = "touchOverlay")
    public T touchOverlay;
    @Label(value = "slotColor")
    public T slotColor;

    public SlotColors(T tickLineDark, T tickLineBright, T touchOverlay, T slotColor) {
        this.tickLineDark = tickLineDark;
        this.tickLineBright = tickLineBright;
        this.touchOverlay = touchOverlay;
        this.slotColor = slotColor;
    }
}
