package blob.mixer;

import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;

/**
 * Makes the spaced layout of a view shown in one of two modes: a row in the horizontal mode and a
 * column in the vertical one.
 */
public final class LayoutFactory {
    private final int orientation;

    public LayoutFactory(int orientation) {
        this.orientation = orientation;
    }

    /**
     * A layout of the layout mode with its children aligned on the cross axis and the spacing
     * between them.
     */
    public SpacedLayout create(int layoutMode, int crossAlignment, float spacing) {
        SpacedLayout layout = orientation == LayoutBase.VERTICAL
                ? new ListBuilder(layoutMode, spacing)
                : new ListLayout(layoutMode, spacing);
        layout.crossAlignment = crossAlignment;
        return layout;
    }
}
