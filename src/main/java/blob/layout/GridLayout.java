package blob.layout;

import blob.clrouting.Dimens;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Places the children row by row in a fixed number of equal columns; each row is as tall as its
 * tallest child.
 */
public final class GridLayout extends LayoutBase {
    private final int columns;
    private final float spacing = Dimens.gap;

    public GridLayout(final int columns) {
        this.columns = Math.max(1, columns);
    }

    public final void add(final LayoutNode child) {
        children.add(child);
    }

    public final LayoutNode build() {
        return this;
    }

    @Override
    public final LayoutBase getLayout() {
        return this;
    }

    /**
     * Sets the size to the given width and the height that all rows take at it.
     */
    public final void measure(final float width) {
        float height = 0.0F;
        for (int start = 0; start < children.size(); start += columns) {
            height += rowHeight(start) + (start > 0 ? spacing : 0.0F);
        }
        size.x = width;
        size.y = height;
    }

    private float rowHeight(final int start) {
        float height = 0.0F;
        for (int i = start; i < Math.min(start + columns, children.size()); i++) {
            final float childHeight = children.get(i).getSize().y;
            // A child that fills (-1) gets one row height.
            height = Math.max(height, childHeight < 0.0F ? Dimens.rowHeight : childHeight);
        }
        return height;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        final float cellWidth = Math.max(0.0F, (width - spacing * (columns - 1)) / columns);
        float rowY = y;
        for (int start = 0; start < children.size(); start += columns) {
            final float rowHeight = rowHeight(start);
            for (int i = start; i < Math.min(start + columns, children.size()); i++) {
                children.get(i).layout(x + (i - start) * (cellWidth + spacing), rowY, cellWidth, rowHeight);
            }
            rowY += rowHeight + spacing;
        }
    }
}
