/*
 * Holds the packed float colours for a meter, filled from one style declaration by loadColors,
 * which reads seven named properties and parses each with ColorPacking; until it runs, every field
 * is 0.
 */
package blob.metering;

import blob.color.ColorPacking;
import blob.css.CssStyles;

public final class MeterColors {
    public float tickBrightColor;
    public float tickDarkColor;
    public float slotColor;
    public float touchOverlayColor;
    public float knobColor;
    public float knobLineColor;
    public float minMaxBarColor;

    public final void loadColors(CssStyles.StyleDecl styleDecl) {
        // Every field is overwritten on each call, so loading a new declaration fully replaces the
        // previous colours.
        this.tickDarkColor = ColorPacking.parsePackedFloat(styleDecl.get("tick-dark-color"));
        this.tickBrightColor = ColorPacking.parsePackedFloat(styleDecl.get("tick-bright-color"));
        this.touchOverlayColor = ColorPacking.parsePackedFloat(styleDecl.get("touch-overlay-color"));
        this.knobColor = ColorPacking.parsePackedFloat(styleDecl.get("knob-color"));
        this.knobLineColor = ColorPacking.parsePackedFloat(styleDecl.get("knob-line-color"));
        this.slotColor = ColorPacking.parsePackedFloat(styleDecl.get("slot-color"));
        this.minMaxBarColor = ColorPacking.parsePackedFloat(styleDecl.get("min-max-bar-color"));
    }
}
