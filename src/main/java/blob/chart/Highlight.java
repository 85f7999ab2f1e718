package blob.chart;

import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A mark drawn over a widget while it is pressed or hovered.
 */
public interface Highlight {
    void paint(SpriteRenderer renderer, TextureRegion region);
}
