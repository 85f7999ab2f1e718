package blob.chart;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.geometry.RectangleF;
import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A box drawn from a style: its background colour, and a border of the style's border colour and
 * width.
 */
public class Chart extends Widget {
    public CssStyles.StyleDecl style;
    /**
     * While set, the style's highlight colour is drawn over the box.
     */
    public boolean highlighted;
    /**
     * The sizes the style gives the box.
     */
    public final Metrics metrics = new Metrics();

    public Chart(ScreenManager context) {
        this(context, "");
    }

    public Chart(ScreenManager context, String styleClass) {
        super(context);
        setStyleClass(styleClass);
    }

    public final void setStyleClass(String styleClass) {
        applyStyle(scratch.styles.find(styleClass));
    }

    public final void applyStyle(CssStyles.StyleDecl style) {
        this.style = style;
        metrics.padding = style.getFloat("padding");
    }

    /**
     * Puts the box back to its plain look: the style of no class, not highlighted.
     */
    public final void reset() {
        setStyleClass("");
        highlighted = false;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Takes the bounds of a node that has been laid out, so the box is drawn behind it.
     */
    public final void setLayout(LayoutNode layout) {
        RectangleF bounds = layout.getBounds();
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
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
        Color highlight = highlighted ? style.getColor("highlight-color") : null;
        if (highlight != null) {
            renderer.setColor(ColorPacking.toPackedFloat(highlight));
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * The inner padding of the box, from the style's "padding".
     */
    public static final class Metrics {
        public float padding;
    }
}
