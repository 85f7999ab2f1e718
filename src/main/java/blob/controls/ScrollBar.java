package blob.controls;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The bar that shows which part of a scrolled content is in view: the thumb's position and length
 * follow the scroll position and the share of the content in view. Orientation 1 is vertical.
 */
public class ScrollBar extends Widget {
    public final int orientation;
    private final CssStyles.StyleDecl style;
    private float position;
    private float extent = 1f;

    public ScrollBar(ScreenManager context, int orientation) {
        super(context);
        this.orientation = orientation;
        this.style = scratch.styles.find("scrollbar");
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible() || extent >= 1f) return;
        Color color = style.getColor("color");
        if (color != null) renderer.setColor(ColorPacking.toPackedFloat(color));
        if (orientation == 1) {
            float length = boundsHeight * extent;
            renderer.draw(whiteRegion, boundsX, boundsY + (boundsHeight - length) * position, boundsWidth, length);
        } else {
            float length = boundsWidth * extent;
            renderer.draw(whiteRegion, boundsX + (boundsWidth - length) * position, boundsY, length, boundsHeight);
        }
    }
}
