package blob.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

/**
 * One layer of a frame's drawing: the batch that draws into it, and the priority and depth by
 * which the renderer orders the layers. A layer may clip its drawing to a rectangle of the window
 * and draw under a transform of its own, both taking effect on {@link #apply()}.
 */
public final class RenderSlot {
    public final SpriteRenderer batch;
    public int priority;
    public int depth;

    private final Matrix4 transform = new Matrix4();
    private boolean transformed;
    private boolean clipped;
    private int clipX, clipY, clipWidth, clipHeight;

    public RenderSlot(SpriteRenderer batch) {
        this.batch = batch;
    }

    /**
     * Clips to the rectangle, in window pixels from the bottom left.
     */
    public void clip(int x, int y, int width, int height) {
        clipped = true;
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public void setTransform(Matrix4 matrix) {
        transform.set(matrix);
        transformed = true;
    }

    /**
     * Draws what the batch holds so far, then draws what follows under this layer's clip and
     * transform.
     */
    public void apply() {
        batch.flush();
        if (clipped) {
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(clipX, clipY, Math.max(0, clipWidth), Math.max(0, clipHeight));
        }
        if (transformed) {
            batch.setTransformMatrix(transform);
        }
    }
}
