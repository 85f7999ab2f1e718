/*
 * A PlotView whose items and axis sit inside a horizontal scroller that always fills the view's
 * bounds. The visible flag chooses the layout: when it is set, the parent's list layout spreads
 * the items across the bounds. When it is clear, the visible items are placed in fixed cellWidth
 * cells from left to right, so the row can be wider than the view.
 */
package blob.chart;

import blob.stage.ScreenManager;
import blob.scroll.HorizontalScroller;
import blob.metering.ColorSlotModel;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final class SwitchableView extends PlotView {

    private final HorizontalScroller overlay;
    /**
     * Starts false, which means the fixed-cell layout.
     */
    private boolean visible;

    public SwitchableView(ScreenManager screenManager) {
        super(screenManager);
        overlay = new HorizontalScroller(screenManager);
        addChild(overlay);
        overlay.addChild(axis);
    }

    public final void setVisible(boolean v) {
        visible = v;
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    /**
     * Shows the view while active; the same as setVisible.
     */
    public final void setActive(boolean active) {
        setVisible(active);
    }

    @Override
    protected final void addItem(ColorSlotModel w) {
        // Items are added to the scroller, not to the view itself.
        overlay.addChild(w);
    }

    /**
     * Reuses the parent's axis + items; adds the horizontal overlay.
     */
    @Override
    public final void onBoundsChanged() {
        if (visible) {
            super.onBoundsChanged();
            overlay.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            return;
        }
        // For example, with a cellWidth of 50, three visible items start at boundsX, +50 and +100,
        // and the axis width is 50 × sampleCount.
        float fy = boundsY;
        float l = Dimens.cellWidth;
        float tx = boundsX;
        for (Widget ch : items.items) {
            if (ch.isVisible()) {
                ch.layout(tx, fy, l, boundsHeight);
                tx += l;
            }
        }
        axis.layout(boundsX, boundsY, l * sampleCount, boundsHeight);
        overlay.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
