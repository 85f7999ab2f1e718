package blob.layouts;

import blob.render.SpriteRenderer;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks its items in one column, the first on top: items with a preferred height keep it, the
 * fill item (or else every item without one) shares the rest.
 */
public final class StackLayoutPanel extends LayoutBuilder {

    public StackLayoutPanel(float padding, float spacing) {
        super(padding, spacing);
    }

    @Override
    public Widget build() {
        final List<Widget> column = new ArrayList<>(items);
        final int fill = fillIndex;
        return new Widget(column.isEmpty() ? null : column.get(0).context) {
            @Override
            public void draw(SpriteRenderer renderer, float parentAlpha) {
            }

            @Override
            public void onBoundsChanged() {
                float x = boundsX + padding;
                float top = boundsY + padding;
                float width = boundsWidth - padding * 2f;
                float fixed = spacing * Math.max(0, column.size() - 1);
                int shared = 0;
                for (int i = 0; i < column.size(); i++) {
                    if (takesRest(column.get(i), i, fill)) shared++;
                    else fixed += column.get(i).position.y;
                }
                float rest = shared == 0 ? 0f : Math.max(0f, boundsHeight - padding * 2f - fixed) / shared;
                for (int i = 0; i < column.size(); i++) {
                    Widget child = column.get(i);
                    float height = takesRest(child, i, fill) ? rest : child.position.y;
                    child.layout(x, top, width, height);
                    top += height + spacing;
                }
            }
        };
    }

    private static boolean takesRest(Widget child, int index, int fill) {
        return fill >= 0 ? index == fill : child.position.y < 0f;
    }
}
