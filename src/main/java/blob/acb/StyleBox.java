package blob.acb;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.widget.Widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A box drawn from a style: its background color, its border and the padding it keeps around its
 * content.
 */
public final class StyleBox {
    public float padding;
    private float x, y, width, height;
    private float offset;
    private CssStyles.StyleDecl style;
    private final TextureRegion white = Widget.whitePixel();

    public void bind(CssStyles.StyleDecl style) {
        this.style = style;
        padding = style.getFloat("padding");
    }

    /**
     * Moves the drawn box down by the offset, as a pressed box is drawn.
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void layout(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void draw(SpriteRenderer renderer) {
        if (style == null) return;
        float top = y + offset;
        Color background = style.getColor("background-color");
        if (background != null) {
            renderer.setColor(ColorPacking.toPackedFloat(background));
            renderer.draw(white, x, top, width, height);
        }
        Color border = style.getColor("border-color");
        float line = style.getFloat("border-width");
        if (border != null && line > 0f) {
            renderer.setColor(ColorPacking.toPackedFloat(border));
            renderer.draw(white, x, top, width, line);
            renderer.draw(white, x, top + height - line, width, line);
            renderer.draw(white, x, top, line, height);
            renderer.draw(white, x + width - line, top, line, height);
        }
    }
}
