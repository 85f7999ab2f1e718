package blob.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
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

    /**
     * The layer, and its transform, that {@link #resetSlot()} goes back to; null while no layer
     * was opened with {@link #nextSlot()}.
     */
    private RenderSlot baseSlot;
    private final Matrix4 baseTransform = new Matrix4();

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
     * Draws a mesh at its own size through the layer's shader, then goes back to the shader in use
     * before.
     */
    public final void drawShaded(PolygonRegion region, Layer layer, float x, float y) {
        ShaderProgram previous = getShader();
        setShader(layer.shader);
        draw(region, x, y);
        setShader(previous);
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

    /**
     * Draws what was batched so far and opens a layer above the current one.
     */
    public final RenderSlot nextSlot() {
        flush();
        if (baseSlot == null) {
            baseSlot = currentSlot;
            baseTransform.set(getTransformMatrix());
        }
        RenderSlot slot = new RenderSlot(this);
        slot.priority = currentSlot.priority;
        slot.depth = currentSlot.depth + 1;
        currentSlot = slot;
        return slot;
    }

    /**
     * Draws what was batched so far and goes back, unclipped, to the layer and transform in use
     * before the first {@link #nextSlot()}.
     */
    public final void resetSlot() {
        flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        if (baseSlot != null) {
            setTransformMatrix(baseTransform);
            currentSlot = baseSlot;
            baseSlot = null;
        }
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
