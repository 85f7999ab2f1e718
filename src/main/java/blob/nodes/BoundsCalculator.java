package blob.nodes;

import blob.geometry.RectangleF;

import java.util.List;

/**
 * The box around a set of layout nodes, and the nodes that lie furthest left and furthest up.
 */
public final class BoundsCalculator {
    public RectangleF bounds = new RectangleF();
    public BaseNode leftItem;
    public BaseNode topItem;

    /**
     * Takes the box that holds every node's position and size; an empty list gives an empty box.
     */
    public void computeBounds(List<BaseNode> nodes) {
        leftItem = null;
        topItem = null;
        if (nodes.isEmpty()) {
            bounds = new RectangleF();
            return;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (BaseNode node : nodes) {
            if (leftItem == null || node.position.x < leftItem.position.x) {
                leftItem = node;
            }
            if (topItem == null || node.position.y < topItem.position.y) {
                topItem = node;
            }
            left = Math.min(left, node.position.x);
            top = Math.min(top, node.position.y);
            right = Math.max(right, node.position.x + node.size.x);
            bottom = Math.max(bottom, node.position.y + node.size.y);
        }
        bounds = new RectangleF(left, top, right - left, bottom - top);
    }
}
