package blob.background;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles.StyleDecl;
import blob.render.SpriteRenderer;
import blob.widget.Widget;

/**
 * Fills a rectangle with the "background-color" of the style last applied; a style without one
 * leaves nothing drawn.
 */
public final class BackgroundDrawable {
    private float x, y, width, height;
    private float color;
    private boolean filled;

    public void applyStyle(StyleDecl style) {
        Color background = style.getColor("background-color");
        filled = background != null;
        if (filled) color = ColorPacking.toPackedFloat(background);
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void draw(SpriteRenderer renderer) {
        if (!filled) return;
        renderer.setColor(color);
        renderer.draw(Widget.whitePixel(), x, y, width, height);
    }
}
