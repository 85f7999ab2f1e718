/*
 * Lays out a child at a fixed design size and draws it scaled to the widget's bounds. setBounds
 * works out the largest uniform scale at which targetWidth by targetHeight fits the box, and gives
 * the child bounds at the origin in design units. draw then puts that scale and the widget
 * position into the batch transform around the child's draw. With passThrough, the child gets the
 * real bounds and is drawn untouched.
 */
package blob.widget;

import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.RenderSlot;
import blob.render.SpriteRenderer;

import com.badlogic.gdx.math.Matrix4;

/**
 * Wraps a child widget and scales it to fit within the assigned bounds while
 * preserving the aspect given by {@code targetWidth}/{@code targetHeight}.
 * With {@code passThrough} set, the child gets the bounds unchanged.
 */
public class ScaleFitter<T extends Widget> extends Widget {
    /**
     * Starts null; a subclass must assign it before setBounds, draw, dispose or updateListeners is
     * called.
     */
    protected T target;
    protected boolean passThrough;

    private final Matrix4 transform = new Matrix4();
    /**
     * Set by setBounds only when passThrough is off.
     */
    private float scale;
    private float targetWidth;
    private float targetHeight;

    public ScaleFitter(ScreenManager manager) {
        super(manager);
        target = null;
    }

    @Override
    public final void dispose() {
        target.dispose();
    }

    @Override
    public final void updateListeners() {
        target.updateListeners();
    }

    public final void setTargetSize(float w, float h) {
        targetWidth = w;
        targetHeight = h;
    }

    @Override
    public final void setBounds(float x, float y, float width, float height) {
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;

        if (passThrough) {
            target.setBounds(x, y, width, height);
            return;
        }

        // Fit within bounds while preserving aspect ratio.
        float targetAspect = targetWidth / targetHeight;
        float boxAspect = width / height;
        float fitW, fitH;
        if (boxAspect > 1f) {
            fitW = Math.min(width, height * targetAspect);
            fitH = fitW / targetAspect;
        } else {
            fitH = Math.min(height, width / targetAspect);
            fitW = fitH * targetAspect;
        }

        // Example: a 200x100 design in a 300x300 box takes the second branch; fitH is min(300,
        // 150) = 150 and fitW is 300, so scale is 1.5.
        scale = Math.min(fitH / targetHeight, fitW / targetWidth);
        // The child always lays out at design size; only the transform applied in draw follows the
        // box.
        target.setBounds(0f, 0f, targetWidth, targetHeight);
    }

    @Override
    public void onBoundsChanged() {}

    @Override
    public final void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!enabled) return;
        if (passThrough) {
            target.draw(renderer, parentAlpha);
            return;
        }

        // flushState before the matrix change and popState after the child's draw bracket this
        // scaled drawing.
        renderer.flushState();
        RenderSlot slot = renderer.currentSlot;
        // Uniform scale, then translate to the widget's origin.
        transform.idt();
        // libGDX stores Matrix4 column-major: val[0], val[5] and val[10] are the x, y and z scale,
        // and val[12], val[13] and val[14] are the translation.
        transform.val[0] = scale;
        transform.val[5] = scale;
        transform.val[10] = 1f;
        transform.val[12] = boundsX;
        transform.val[13] = boundsY;
        transform.val[14] = 0f;
        slot.batch.setTransformMatrix(transform);

        slot.batch.flush();
        target.draw(renderer, parentAlpha);
        renderer.popState();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public void touchDragged(float x, float y) {}

    @Override
    public void touchUp(float x, float y, int pointer) {}
}
