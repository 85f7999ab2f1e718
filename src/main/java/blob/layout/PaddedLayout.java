package blob.layout;

import blob.clrouting.Dimens;
import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Lays out one child inset by a padding and a margin on every side.
 */
public final class PaddedLayout extends LayoutBase {
    private final LayoutNode child;
    private float padding = Dimens.padding;
    private float margin;

    public PaddedLayout(final LayoutNode child) {
        this.child = child;
        children.add(child);
    }

    public final PaddedLayout padding(final float padding) {
        this.padding = padding;
        return this;
    }

    public final PaddedLayout margin(final float margin) {
        this.margin = margin;
        return this;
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
        final float inset = 2.0F * (padding + margin);
        // A child size of -1 means "fill", which stays -1 here.
        size.x = childSize.x == -1.0F ? -1.0F : childSize.x + inset;
        size.y = childSize.y == -1.0F ? -1.0F : childSize.y + inset;
        return size;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        final float inset = padding + margin;
        child.layout(x + inset, y + inset, Math.max(0.0F, width - 2.0F * inset), Math.max(0.0F, height - 2.0F * inset));
    }
}
