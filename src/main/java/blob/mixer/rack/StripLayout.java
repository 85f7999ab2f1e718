package blob.mixer.rack;

import blob.clrouting.Dimens;
import blob.node.NodeProcessor;

import java.util.List;

/**
 * Stacks the controls of a strip from the top: each gets its preferred height, and when the layout
 * fits the strip, all are scaled so that together they fill the given height.
 */
public final class StripLayout {
    private final boolean autoFit;
    public final float spacing = Dimens.spacing * 2;
    public float[] sizes = new float[0];
    public float height;

    public StripLayout(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public void compute(List<NodeProcessor<?>> entries, float height) {
        this.height = height;
        sizes = new float[entries.size()];
        float total = 0;
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = entries.get(i).getNode().getPreferredHeight();
            total += sizes[i];
        }
        float free = height - spacing * Math.max(0, sizes.length - 1);
        if (autoFit && total > 0) {
            float scale = free / total;
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] *= scale;
            }
        }
    }
}
