package blob.matrix;

import blob.common.Lockable;
import blob.common.Toggleable;
import blob.effect.Effect;
import blob.grid.SelectionGrid;
import blob.node2.Snapshot;
import blob.stage.ScreenManager;

/**
 * The routing grid of one matrix, built from a snapshot of the matrix's sources; locking it leaves
 * edit mode and toggling it expands or collapses every row.
 */
public final class MatrixPanel extends Effect implements Toggleable, Lockable {
    public final Snapshot snapshot;
    public final SelectionGrid grid;
    /**
     * The row last selected in the grid, kept so it can be selected again after the rows change.
     */
    public int selectedRow;

    public MatrixPanel(ScreenManager manager, Snapshot snapshot) {
        super(manager);
        this.snapshot = snapshot;
        this.grid = new SelectionGrid(manager, snapshot.groups.totalNodes(), 0);
        this.grid.setSource(snapshot.groups);
        addChild(this.grid);
    }

    @Override
    public void setLocked(boolean locked) {
        grid.setEditMode(!locked);
    }

    @Override
    public void setToggled(boolean toggled) {
        grid.selectAll(toggled);
    }

    @Override
    public void onBoundsChanged() {
        grid.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
