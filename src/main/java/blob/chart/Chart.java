package blob.chart;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A box drawn from a style: its background colour, and a border of the style's border colour and
 * width.
 */
public class Chart extends Widget {
    public CssStyles.StyleDecl style;

    public Chart(ScreenManager context) {
        this(context, "");
    }

    public Chart(ScreenManager context, String styleClass) {
        super(context);
        setStyleClass(styleClass);
    }

    public final void setStyleClass(String styleClass) {
        style = scratch.styles.find(styleClass);
    }

    public final void applyStyle(CssStyles.StyleDecl style) {
        this.style = style;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!visible) return;
        Color background = style.getColor("background-color");
        if (background != null) {
            renderer.setColor(ColorPacking.toPackedFloat(background));
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        }
        Color border = style.getColor("border-color");
        float borderWidth = style.getFloat("border-width");
        if (border != null && borderWidth > 0f) {
            renderer.setColor(ColorPacking.toPackedFloat(border));
            drawBorder(renderer, boundsX, boundsY, boundsWidth, boundsHeight, borderWidth);
        }
    }
}
