package blob.layout;

import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its children one after another along an axis (LayoutBase.HORIZONTAL or VERTICAL), each
 * taking a share of the length in proportion to its weight, and the whole extent across.
 */
public final class WeightLayout extends LayoutBase {
    private final int axis;
    private final List<Float> weights = new ArrayList<>();

    public WeightLayout(final int axis) {
        this.axis = axis;
    }

    public final WeightLayout addWeighted(final LayoutNode child, final float weight) {
        children.add(child);
        weights.add(weight);
        return this;
    }

    public final LayoutNode build() {
        return this;
    }

    @Override
    public final LayoutBase getLayout() {
        return this;
    }

    /**
     * Fills along the axis; across it, the largest child size.
     */
    @Override
    public final PointF getSize() {
        float across = 0.0F;
        for (final LayoutNode child : children) {
            final PointF childSize = child.getSize();
            final float extent = axis == VERTICAL ? childSize.x : childSize.y;
            across = across == -1.0F || extent == -1.0F ? -1.0F : Math.max(across, extent);
        }
        if (axis == VERTICAL) {
            size.x = across;
            size.y = -1.0F;
        } else {
            size.x = -1.0F;
            size.y = across;
        }
        return size;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        float total = 0.0F;
        for (final Float weight : weights) {
            total += weight;
        }
        float offset = 0.0F;
        final float length = axis == VERTICAL ? height : width;
        for (int i = 0; i < children.size(); i++) {
            final float share = total > 0.0F ? length * weights.get(i) / total : 0.0F;
            if (axis == VERTICAL) {
                children.get(i).layout(x, y + offset, width, share);
            } else {
                children.get(i).layout(x + offset, y, share, height);
            }
            offset += share;
        }
    }
}
