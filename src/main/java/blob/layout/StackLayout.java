package blob.layout;

import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Places each child at a part of its space given as fractions: left, top, width and height, each
 * from 0 to 1 of the whole.
 */
public final class StackLayout extends LayoutBase {
    private final List<float[]> anchors = new ArrayList<>();

    public final void addAnchored(final LayoutNode child, final float left, final float top, final float width, final float height) {
        children.add(child);
        anchors.add(new float[] { left, top, width, height });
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
        for (int i = 0; i < children.size(); i++) {
            final float[] a = anchors.get(i);
            children.get(i).layout(x + a[0] * width, y + a[1] * height, a[2] * width, a[3] * height);
        }
    }
}
