package blob.acu;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.widget.Label;
import blob.abz.TreeItem;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.aqo.MainThreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that lists the leaf entries of a {@link Handles} tree as a flat list.
 * <p>
 * All {@link TreeItem} are grouped together in a list layout, which is wrapped by a frame.
 * </p>
 */
public final class TreeView extends Effect {

    /**
     * The owner reference shared by all items
     */
    public Attachable owner;
    /**
     * The frame panel
     */
    private final Chart frame;
    /**
     * The collection of items
     */
    public final List<TreeItem<Label>> items;

    /**
     * Creates a new, empty tree view.
     */
    public TreeView(ScreenManager context) {
        super(context);
        this.frame = new Chart(this.context);
        this.items = new ArrayList<>();
        this.addChild(this.frame);
    }
    /**
     * Loads the tree data model into the UI
     */
    public final void load(Handles item) {
        // Runs on the main thread and blocks the caller until the rebuild is finished, so items
        // are never seen half replaced.
        new MainThreadTask(() -> {
            // Remove the current items and load the new data model
            removeChildren(this.items);
            this.items.clear();
            // Recursively add all entries that have no children
            this.addItems(item.children);
        }).postAndWait();
    }
    /**
     * Adds the flat list of children.
     */
    private void addItems(List<Handles> items) {
        for (Handles item : items) {
            // Only leaves get rows; inner nodes only contribute their children, keeping each
            // leaf's own level.
            if (!item.children.isEmpty()) {
                // Recursive add
                addItems(item.children);
            }
            else {
                // Add the item into the tree view
                if (item.flags == 0 && item.title != null) {
                    TreeItem row = new TreeItem(context, new Label(context, item.title), item.id);
                    row.owner = this.owner;
                    this.items.add(row);
                    this.addChild(row);
                }
            }
        }
    }
    /**
     * Applies a new scale to each item, which takes it as its size on both axes.
     */
    public final void applyScale(float scale) {
        for (TreeItem<Label> item : items) {
            item.label.setScale(scale, scale);
            item.setSize(scale, scale);
        }
        // Resets the offset because scaled rows change the content size.
        offset.x = 0;
        offset.y = 0;
    }
    // Layout  /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final LayoutNode buildLayout() {
        // Stack the items and wrap them in the frame
        final SpacedLayout names = layoutContext().spaced(1, 0, Dimens.gap);
        for (TreeItem item : this.items) {
            names.addChild(item);
        }
        return new PairLayout(names.getLayout(), this.frame).getLayout();
    }
}
