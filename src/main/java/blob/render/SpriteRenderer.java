package blob.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The batch that widgets draw into: colours as packed floats, and a stack of colour and transform
 * that a widget pushes before changing them and pops when it is done.
 */
public class SpriteRenderer extends PolygonSpriteBatch {
    public final Renderer renderer;

    /**
     * The layer that draws go into now.
     */
    public RenderSlot currentSlot = new RenderSlot(this);

    private final Deque<State> states = new ArrayDeque<>();

    public SpriteRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public final void setColor(float packedColor) {
        setPackedColor(packedColor);
    }

    public final void setAlpha(float alpha) {
        Color color = getColor();
        setColor(color.r, color.g, color.b, alpha);
    }

    /**
     * Draws a mesh at its own size, scaled, and rotated by degrees about its origin put at x, y.
     */
    public final void drawRegion(PolygonRegion region, float x, float y, float scaleX, float scaleY, float rotation) {
        TextureRegion texture = region.getRegion();
        draw(region, x, y, 0f, 0f, texture.getRegionWidth(), texture.getRegionHeight(), scaleX, scaleY, rotation);
    }

    /**
     * Saves the colour and transform, to be restored by {@link #popState()}.
     */
    public final void pushState() {
        states.push(new State(getPackedColor(), getTransformMatrix()));
    }

    /**
     * Draws what was batched so far, then saves the state like {@link #pushState()}.
     */
    public final void flushState() {
        flush();
        pushState();
    }

    /**
     * Draws what was batched under the current state and restores the last pushed one.
     */
    public final void popState() {
        State state = states.pop();
        flush();
        setPackedColor(state.color);
        setTransformMatrix(state.transform);
    }

    private static final class State {
        final float color;
        final Matrix4 transform;

        State(float color, Matrix4 transform) {
            this.color = color;
            this.transform = new Matrix4(transform);
        }
    }
}
