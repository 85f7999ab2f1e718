package blob.layout;

import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;

/**
 * Makes the layouts of one widget for the bounds it has now: a wider than tall widget is laid out
 * in landscape, any other one vertically.
 */
public class LayoutContext {
    public boolean padded;
    public boolean vertical;
    public boolean landscape;

    public LayoutContext(final float width, final float height) {
        this.landscape = width > height;
        this.vertical = !landscape;
    }

    public DockLayout createDock(final float spacing, final boolean stretch) {
        final DockLayout dock = new DockLayout(spacing);
        dock.fitCenter = stretch ? DockLayout.STRETCH : DockLayout.NO_STRETCH;
        return dock;
    }

    public ListBuilder createList(final int mode, final int crossAlign, final float spacing) {
        final ListBuilder list = new ListBuilder(mode, spacing);
        list.crossAlignment = crossAlign;
        return list;
    }

    /**
     * A column of children when the context is vertical, else a row.
     */
    public SpacedLayout spaced(final int mode, final int crossAlign, final float gap) {
        final SpacedLayout layout = vertical ? new ListBuilder(mode, gap) : new ListLayout(mode, gap);
        layout.crossAlignment = crossAlign;
        return layout;
    }

    /**
     * A row or column (mode LayoutBase.HORIZONTAL or VERTICAL) whose children share its length by
     * weight.
     */
    public WeightedLayout weighted(final int mode) {
        final WeightedLayout layout = new WeightedLayout(1.0F);
        layout.mode = mode;
        return layout;
    }

    public Group group(final int axis) {
        return new Group(axis);
    }
}
