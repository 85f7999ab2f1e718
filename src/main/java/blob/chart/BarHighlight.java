package blob.chart;

import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A highlight drawn as a bar over the given bounds.
 */
public final class BarHighlight implements Highlight {
    private float x, y, width, height;

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void paint(SpriteRenderer renderer, TextureRegion region) {
        renderer.draw(region, x, y, width, height);
    }
}
