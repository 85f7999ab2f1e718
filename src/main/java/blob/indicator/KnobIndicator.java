package blob.indicator;

import blob.mesh.ArcBuilder;
import blob.render.SpriteRenderer;
import blob.style.ColorValue;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A mark drawn around a knob in the colour of the knob's title; the knob takes the given share of
 * the indicator's size inside it.
 */
public abstract class KnobIndicator {
    protected float color;
    protected ColorValue range;

    public void setColor(float color) {
        this.color = color;
    }

    public void setRange(ColorValue range) {
        this.range = range;
    }

    public abstract float getSizeRatio();

    public abstract void layout(TextureRegion region, float centerX, float centerY, float radius);

    public abstract void draw(SpriteRenderer renderer);

    /**
     * A thin ring around the knob.
     */
    public static class Simple extends KnobIndicator {
        private PolygonRegion ring;
        private float centerX, centerY;

        @Override
        public float getSizeRatio() {
            return 0.4f;
        }

        @Override
        public void layout(TextureRegion region, float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            ring = ArcBuilder.createRing(radius, radius * 0.1f, 360f, region);
        }

        @Override
        public void draw(SpriteRenderer renderer) {
            if (ring == null) return;
            renderer.setColor(color);
            renderer.draw(ring, centerX, centerY);
        }
    }
}
