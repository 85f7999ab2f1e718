package blob.layout;

import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * Lays out a content node with a background node behind it over the same space; the size is the
 * content's.
 */
public final class BackedLayout extends LayoutBase {
    private final LayoutNode content;
    private final LayoutNode background;

    public BackedLayout(final LayoutNode content, final LayoutNode background) {
        this.content = content;
        this.background = background;
        children.add(background);
        children.add(content);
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
        final PointF contentSize = content.getSize();
        size.x = contentSize.x;
        size.y = contentSize.y;
        return size;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        background.layout(x, y, width, height);
        content.layout(x, y, width, height);
    }
}
