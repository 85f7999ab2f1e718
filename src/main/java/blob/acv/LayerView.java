package blob.acv;

import blob.ac.ItemTree;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.Arrays;

/**
 * Shows a tree of widgets in layers: the root's item as a title row, then one row a subtree of
 * the root, with the subtree's item first and the items under it beside it, left to right.
 */
public final class LayerView extends Effect {
    private final ItemTree<Widget> tree;
    private final float[] rowHeights;

    public LayerView(ScreenManager context, ItemTree<Widget> tree) {
        super(context);
        this.tree = tree;
        rowHeights = new float[tree.children.size()];
        Arrays.fill(rowHeights, Dimens.rowHeight);
        if (tree.item != null) {
            addChild(tree.item);
        }
        for (ItemTree<Widget> layer : tree.children) {
            addItems(layer);
        }
    }

    private void addItems(ItemTree<Widget> node) {
        if (node.item != null) {
            addChild(node.item);
        }
        for (ItemTree<Widget> child : node.children) {
            addItems(child);
        }
    }

    public void setRowHeight(int layer, float height) {
        rowHeights[layer] = height;
    }

    private float titleHeight() {
        return tree.item == null ? 0.0F : Dimens.rowHeight;
    }

    /**
     * Where the row of the layer lies, from the last layout.
     */
    public RectangleF boundsAt(int layer) {
        float y = boundsY + titleHeight();
        for (int i = 0; i < layer; i++) {
            y += rowHeights[i];
        }
        return new RectangleF(boundsX, y, boundsWidth, rowHeights[layer]);
    }

    @Override
    public PointF getSize() {
        float height = titleHeight();
        for (float rowHeight : rowHeights) {
            height += rowHeight;
        }
        return new PointF(boundsWidth, height);
    }

    @Override
    public void onBoundsChanged() {
        if (tree.item != null) {
            tree.item.layout(boundsX, boundsY, boundsWidth, titleHeight());
        }
        for (int i = 0; i < rowHeights.length; i++) {
            RectangleF row = boundsAt(i);
            place(tree.children.get(i), row.x, row.y, row.height);
        }
    }

    /**
     * Places the node's item and then the items under it, from x on; returns where the next item
     * goes.
     */
    private float place(ItemTree<Widget> node, float x, float y, float height) {
        if (node.item != null) {
            float width = node.item.getSize().x;
            if (width <= 0.0F) {
                width = Dimens.rowHeight * 2.0F;
            }
            node.item.layout(x, y, width, height);
            x += width + Dimens.spacing;
        }
        for (ItemTree<Widget> child : node.children) {
            x = place(child, x, y, height);
        }
        return x;
    }
}
