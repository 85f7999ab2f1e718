package blob.drag;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles.StyleDecl;

/**
 * What a drag over a diagram shows: the colour of the point being dragged, from the diagram's
 * style.
 */
public final class DragState {
    public float highlight;

    public void setStyle(StyleDecl style) {
        Color color = style.getColor("highlight-color");
        if (color != null) highlight = ColorPacking.toPackedFloat(color);
    }
}
