package blob.layout;

import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Lays out its children on top of each other, each over the whole space; null layers are left
 * out.
 */
public final class OverlayLayout extends LayoutBase {

    public OverlayLayout(final LayoutNode... layers) {
        for (final LayoutNode layer : layers) {
            if (layer != null) children.add(layer);
        }
    }

    public final LayoutNode build() {
        return this;
    }

    @Override
    public final LayoutBase getLayout() {
        return this;
    }

    /**
     * The largest size of the layers; a layer that fills (-1) makes the overlay fill on that side.
     */
    @Override
    public final PointF getSize() {
        size.x = 0.0F;
        size.y = 0.0F;
        for (final LayoutNode child : children) {
            final PointF childSize = child.getSize();
            size.x = size.x == -1.0F || childSize.x == -1.0F ? -1.0F : Math.max(size.x, childSize.x);
            size.y = size.y == -1.0F || childSize.y == -1.0F ? -1.0F : Math.max(size.y, childSize.y);
        }
        return size;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        for (final LayoutNode child : children) {
            child.layout(x, y, width, height);
        }
    }
}
