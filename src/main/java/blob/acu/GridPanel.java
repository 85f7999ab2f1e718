package blob.acu;

import blob.clrouting.Dimens;
import blob.editor2.SnapGrid;
import blob.editor2.SnapPolicy;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.RectangleF;
import blob.color.Color;
import blob.color.ColorPacking;

/**
 * Widget that draws the lines of a {@link SnapGrid} and snaps bounds to it. Ignores touch input.
 */
public final class GridPanel extends Widget implements SnapPolicy {

    /**
     * The shared data model for snapping
     */
    public final SnapGrid grid;
    /**
     * The grid color to show the grid lines
     */
    private final float gridColor;
    /**
     * The width of the grid lines
     */
    private float lineWidth;

    /**
     * Creates a new snap panel
     */
    public GridPanel(ScreenManager context, SnapGrid model) {
        super(context);
        this.grid = model;
        // Get the grid color with a reduced alpha
        Color codeColor;
        // A missing theme color stays null and is packed as is, without an alpha change.
        if ((codeColor = scratch.styles.find("area diagram-grid").getColor("color")) != null) {
            // Copied before changing alpha so the shared theme color stays untouched.
            codeColor = codeColor.copy();
            codeColor.withAlpha(60);
        }
        this.gridColor = ColorPacking.toPackedFloat(codeColor);
    }
    @Override
    public final void dispose() {
        // Nothing to remove
    }
    /**
     * Updates the number of divisions of the grid
     */
    public final void setDivisions(int n) {
        grid.setDensity(n);
    }
    @Override
    public final void onBoundsChanged() {
        // Line width tracks the unit size on each layout.
        this.lineWidth = Dimens.unit;
        this.grid.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }
    @Override
    public final void draw(SpriteRenderer renderer, float ox) {
        // Disabled panels draw no grid, but snapping still works.
        if (!enabled) {
            return;
        }
        // Draw a grid for alignment
        float x = boundsX, cellWidth = grid.cellWidth, cellHeight = grid.cellHeight;
        renderer.setColor(gridColor);
        // Draw the vertical bars
        for (int i = 0; i < this.grid.cellCountX; i++) {
            renderer.draw(this.whiteRegion, x, boundsY, lineWidth, boundsHeight);
            x += cellWidth;
        }
        float y = this.boundsY;
        // Draw the horizontal bars
        for (int i = 0; i < this.grid.cellCountY; i++) {
            renderer.draw(this.whiteRegion, boundsX, y, boundsWidth, lineWidth);
            y += cellHeight;
        }
    }
    // Input ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        // Returns false so touches pass through to the widgets below.
        return false;
    }
    @Override
    public final void touchDragged(float x, float y) {

    }
    @Override
    public final void touchUp(float x, float y, int pointer) {

    }
    @Override
    public final RectangleF snap(RectangleF before, RectangleF after, int mode) {
        return this.grid.snap(before, after, mode);
    }
}
