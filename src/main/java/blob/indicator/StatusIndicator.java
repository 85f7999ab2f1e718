package blob.indicator;

import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A lamp in the colour of a state, as its style gives it; the colour is kept as a packed float
 * so that others can draw with it too.
 */
public class StatusIndicator extends Widget {
    public float color = ColorPacking.rgbToPackedFloat(255, 255, 255);

    /**
     * A lamp that is only read for its colour, on no screen.
     */
    public StatusIndicator() {
        this(null);
    }

    public StatusIndicator(ScreenManager context) {
        super(context);
    }

    public void update(CssStyles.StyleDecl style) {
        if (style == null) return;
        final String value = style.get("color");
        if (value != null) color = ColorPacking.parsePackedFloat(value);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        final float side = Math.min(boundsWidth, boundsHeight);
        renderer.setColor(color);
        renderer.draw(whiteRegion, boundsX + (boundsWidth - side) * 0.5f, boundsY + (boundsHeight - side) * 0.5f, side, side);
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
