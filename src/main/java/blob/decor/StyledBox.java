package blob.decor;

import blob.clrouting.Dimens;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A box drawn behind a widget in the background and border colours of a style declaration; a
 * colour the declaration leaves out is not drawn.
 */
public final class StyledBox {
    private float x, y, width, height;
    private float background;
    /**
     * The packed border colour; 0, fully transparent, draws no border.
     */
    public float outlineColor;

    public void applyStyle(CssStyles.StyleDecl style) {
        background = packed(style == null ? null : style.get("background-color"));
        outlineColor = packed(style == null ? null : style.get("border-color"));
    }

    /**
     * Sets the packed background colour; 0, fully transparent, draws no background.
     */
    public void setColor(float color) {
        background = color;
    }

    private static float packed(String color) {
        return color == null ? 0f : ColorPacking.parsePackedFloat(color);
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void draw(SpriteRenderer renderer) {
        final TextureRegion white = Widget.whitePixel();
        if (background != 0f) {
            renderer.setColor(background);
            renderer.draw(white, x, y, width, height);
        }
        if (outlineColor != 0f) {
            final float t = Math.max(1f, Dimens.unit);
            renderer.setColor(outlineColor);
            renderer.draw(white, x, y, width, t);
            renderer.draw(white, x, y + height - t, width, t);
            renderer.draw(white, x, y, t, height);
            renderer.draw(white, x + width - t, y, t, height);
        }
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
