package blob.aca;

import blob.color.ColorPacking;
import blob.css.CssStyles;

/**
 * Reads the packed color of a style declaration.
 */
public final class ColorKeyBuilder {
    public float value = ColorPacking.rgbaToPackedFloat(0, 0, 0, 0xff);

    public void setStyle(CssStyles.StyleDecl style) {
        value = ColorPacking.parsePackedFloat(style.get("color"));
    }
}
