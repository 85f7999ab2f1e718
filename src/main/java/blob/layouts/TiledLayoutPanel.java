package blob.layouts;

import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.widget.Widget;

/**
 * Lays every tile over the same whole bounds, for views of which one is shown at a time.
 */
public final class TiledLayoutPanel {

    private final LayoutNode[] tiles;

    public TiledLayoutPanel(LayoutNode... tiles) {
        this.tiles = tiles.clone();
    }

    public Widget build() {
        final LayoutNode[] tiles = this.tiles;
        return new Widget(LayoutBuilder.contextOf(tiles)) {
            @Override
            public void draw(SpriteRenderer renderer, float parentAlpha) {
            }

            @Override
            public void onBoundsChanged() {
                for (LayoutNode tile : tiles) {
                    tile.layout(boundsX, boundsY, boundsWidth, boundsHeight);
                }
            }
        };
    }
}
