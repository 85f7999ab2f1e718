package blob.layout;

import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.scene2.LayoutNode;

/**
 * Stacks its children in one column, in the order they were added, with no gap between them.
 */
public final class ColumnLayout extends LayoutBase {
    private final ListBuilder column = new ListBuilder(0, 0f);

    public final void add(final LayoutNode child) {
        children.add(child);
        column.addChild(child);
    }

    @Override
    public final LayoutBase getLayout() {
        return column.getLayout();
    }

    @Override
    public final PointF getSize() {
        return column.getLayout().getSize();
    }

    @Override
    public final void layout(final float x, final float y, final float w, final float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        column.getLayout().layout(x, y, w, h);
    }
}
