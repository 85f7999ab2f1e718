package blob.layout;

import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Lays out one child at its own size in the middle of the space it is given; a child that fills
 * (-1) takes the whole extent on that side.
 */
public final class CenterLayout extends LayoutBase {
    private final LayoutNode child;

    public CenterLayout(final LayoutNode child) {
        this.child = child;
        children.add(child);
    }

    public final LayoutNode build() {
        return this;
    }

    @Override
    public final LayoutBase getLayout() {
        return this;
    }

    @Override
    public final PointF getSize() {
        final PointF childSize = child.getSize();
        size.x = childSize.x;
        size.y = childSize.y;
        return size;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        final PointF childSize = child.getSize();
        final float w = childSize.x == -1.0F ? width : Math.min(childSize.x, width);
        final float h = childSize.y == -1.0F ? height : Math.min(childSize.y, height);
        child.layout(x + (width - w) / 2.0F, y + (height - h) / 2.0F, w, h);
    }
}
