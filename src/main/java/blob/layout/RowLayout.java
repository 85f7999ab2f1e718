package blob.layout;

import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Lays out its children one after another, side by side (orientation 0) or one above the other
 * (orientation 1), in equal shares with spacing between them and a padding around them.
 */
public final class RowLayout extends LayoutBase {
    public int orientation;
    public float spacing;
    public LayoutNode first;
    private final float padding;

    public RowLayout(final float padding) {
        this.padding = padding;
    }

    public final RowLayout add(final LayoutNode node) {
        children.add(node);
        return this;
    }

    public final LayoutNode build() {
        if (first != null && (children.isEmpty() || children.get(0) != first)) {
            children.add(0, first);
        }
        return this;
    }

    @Override
    public final LayoutBase getLayout() {
        return this;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        final int count = children.size();
        if (count == 0) {
            return;
        }
        final float innerWidth = Math.max(0.0F, width - 2.0F * padding);
        final float innerHeight = Math.max(0.0F, height - 2.0F * padding);
        final float length = orientation == 1 ? innerHeight : innerWidth;
        final float share = Math.max(0.0F, (length - spacing * (count - 1)) / count);
        float pos = 0.0F;
        for (final LayoutNode child : children) {
            if (orientation == 1) {
                child.layout(x + padding, y + padding + pos, innerWidth, share);
            } else {
                child.layout(x + padding + pos, y + padding, share, innerHeight);
            }
            pos += share + spacing;
        }
    }
}
