package blob.indicator;

import blob.color.ColorPacking;
import blob.css.CssStyles;

/**
 * The colour of a state as its style gives it, kept as a packed float for drawing.
 */
public final class StatusIndicator {
    public float color = ColorPacking.rgbToPackedFloat(255, 255, 255);

    public void update(CssStyles.StyleDecl style) {
        if (style == null) return;
        final String value = style.get("color");
        if (value != null) color = ColorPacking.parsePackedFloat(value);
    }
}
