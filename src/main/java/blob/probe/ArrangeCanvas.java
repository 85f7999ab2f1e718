package blob.probe;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.util.Pair;
import blob.widget.Widget;

/**
 * The line of a tree that joins a parent widget to one of its rows: down from the parent's left
 * edge to the middle of the row, then across to the row.
 */
public final class ArrangeCanvas extends Effect {
    private final Pair<? extends Widget, ? extends Widget> ends;

    public ArrangeCanvas(ScreenManager context, Pair<? extends Widget, ? extends Widget> ends) {
        super(context);
        this.ends = ends;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        Widget parent = ends.first;
        Widget row = ends.second;
        if (!parent.isVisible() || !row.isVisible()) return;
        float line = Math.max(1f, Dimens.lineWidth);
        float x = parent.boundsX + Dimens.margin;
        float top = parent.boundsY + parent.boundsHeight;
        float middle = row.boundsY + row.boundsHeight * 0.5f;
        renderer.draw(whiteRegion, x, Math.min(top, middle), line, Math.abs(top - middle));
        if (row.boundsX > x) {
            renderer.draw(whiteRegion, x, middle, row.boundsX - x, line);
        }
    }
}
