package blob.layout;

import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects children with their weights and builds a {@link WeightLayout} along the axis in mode
 * (LayoutBase.HORIZONTAL or VERTICAL); a child added without a weight takes the default weight.
 */
public final class WeightedLayout {
    public int mode = LayoutBase.HORIZONTAL;
    private final float defaultWeight;
    private final List<LayoutNode> children = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();

    public WeightedLayout(float defaultWeight) {
        this.defaultWeight = defaultWeight;
    }

    public WeightedLayout add(LayoutNode child) {
        return add(child, defaultWeight);
    }

    public WeightedLayout add(LayoutNode child, float weight) {
        children.add(child);
        weights.add(weight);
        return this;
    }

    public WeightLayout build() {
        WeightLayout layout = new WeightLayout(mode);
        for (int i = 0; i < children.size(); i++) {
            layout.addWeighted(children.get(i), weights.get(i));
        }
        return layout;
    }
}
