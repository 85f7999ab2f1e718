/*
 * Holds six packed-float colours, a lit and an unlit shade each of red, yellow and green, read
 * from a style declaration by loadColors. Every field stays zero until loadColors runs; LevelBar
 * calls it from its constructor.
 */
package blob.meter2;

import blob.css.CssStyles;
import blob.color.ColorPacking;

public final class ColorScheme {
    public float redOn;
    public float redOff;
    public float yellowOn;
    public float yellowOff;
    public float greenOn;
    public float greenOff;
    /**
     * The colour a level's history is drawn in beside the meter: that of a lit normal level.
     */
    public float sliderStyle;

    /**
     * Each key's text is converted by ColorPacking.parsePackedFloat. sliderStyle is assigned last
     * so that it copies the green just parsed.
     */
    public final void loadColors(CssStyles.StyleDecl style) {
        redOn = ColorPacking.parsePackedFloat(style.get("red-on-color"));
        redOff = ColorPacking.parsePackedFloat(style.get("red-off-color"));
        yellowOn = ColorPacking.parsePackedFloat(style.get("yellow-on-color"));
        yellowOff = ColorPacking.parsePackedFloat(style.get("yellow-off-color"));
        greenOn = ColorPacking.parsePackedFloat(style.get("green-on-color"));
        greenOff = ColorPacking.parsePackedFloat(style.get("green-off-color"));
        sliderStyle = greenOn;
    }
}
