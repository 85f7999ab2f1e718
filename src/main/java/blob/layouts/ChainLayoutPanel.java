package blob.layouts;

import blob.render.SpriteRenderer;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its items side by side in one row: items with a preferred width keep it, the fill item
 * (or else every item without one) shares the rest.
 */
public final class ChainLayoutPanel extends LayoutBuilder {

    public ChainLayoutPanel(float padding, float spacing) {
        super(padding, spacing);
    }

    @Override
    public Widget build() {
        final List<Widget> row = new ArrayList<>(items);
        final int fill = fillIndex;
        return new Widget(row.isEmpty() ? null : row.get(0).context) {
            @Override
            public void draw(SpriteRenderer renderer, float parentAlpha) {
            }

            @Override
            public void onBoundsChanged() {
                float x = boundsX + padding;
                float y = boundsY + padding;
                float height = boundsHeight - padding * 2f;
                float fixed = spacing * Math.max(0, row.size() - 1);
                int shared = 0;
                for (int i = 0; i < row.size(); i++) {
                    if (takesRest(row.get(i), i, fill)) shared++;
                    else fixed += row.get(i).position.x;
                }
                float rest = shared == 0 ? 0f : Math.max(0f, boundsWidth - padding * 2f - fixed) / shared;
                for (int i = 0; i < row.size(); i++) {
                    Widget child = row.get(i);
                    float width = takesRest(child, i, fill) ? rest : child.position.x;
                    child.layout(x, y, width, height);
                    x += width + spacing;
                }
            }
        };
    }

    private static boolean takesRest(Widget child, int index, int fill) {
        return fill >= 0 ? index == fill : child.position.x < 0f;
    }
}
