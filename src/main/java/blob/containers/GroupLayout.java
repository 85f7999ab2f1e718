package blob.containers;

import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The panel of a group block (a row, column, grid, stack or flow of blocks): it holds the panels of
 * the group's blocks, side by side in cells of equal width.
 */
public final class GroupLayout extends AbstractLayout {
    private final int childCount;

    public GroupLayout(ScreenManager context, int childCount) {
        super(context);
        this.childCount = childCount;
    }

    @Override
    public void onBoundsChanged() {
        int cells = Math.max(childCount, children.size());
        if (cells == 0) return;
        float width = boundsWidth / cells;
        for (int i = 0; i < children.size(); i++) {
            Widget child = children.get(i);
            child.layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }
}
