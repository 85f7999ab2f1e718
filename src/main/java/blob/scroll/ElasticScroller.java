package blob.scroll;

import blob.clrouting.EditModeTarget;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

/**
 * A pane over content placed freely in two dimensions, moved by an offset: a drag on free space
 * or the mouse wheel pans it as far as the children (and at least {@link #viewSize}) reach past
 * the pane. The offset is the translation of the content, so it is 0 or less on each axis.
 */
public class ElasticScroller extends Effect {
    /**
     * The least size of the content.
     */
    public PointF viewSize = new PointF(0f, 0f);

    public float offsetX, offsetY;

    /**
     * The view of the content that is switched into and out of edit mode, if any.
     */
    public EditModeTarget editModeTarget;

    /**
     * The translation of the content, for drawing it.
     */
    protected final Matrix4 transform = new Matrix4();

    private int panPointer = -1;
    private int lastX, lastY;

    public ElasticScroller(ScreenManager context) {
        super(context);
    }

    public final PointF getOffset() {
        return new PointF(offsetX, offsetY);
    }

    /**
     * Moves the content to the given offset.
     */
    public final void scrollBy(PointF offset) {
        offsetX = offset.x;
        offsetY = offset.y;
    }

    public final void removeAll() {
        removeChildren(new ArrayList<>(children));
    }

    private float contentWidth() {
        float width = viewSize.x;
        for (Widget child : children) {
            width = Math.max(width, child.boundsX + child.boundsWidth - boundsX);
        }
        return width;
    }

    private float contentHeight() {
        float height = viewSize.y;
        for (Widget child : children) {
            height = Math.max(height, child.boundsY + child.boundsHeight - boundsY);
        }
        return height;
    }

    private void pan(float dx, float dy) {
        offsetX = Math.min(0f, Math.max(offsetX + dx, Math.min(0f, boundsWidth - contentWidth())));
        offsetY = Math.min(0f, Math.max(offsetY + dy, Math.min(0f, boundsHeight - contentHeight())));
    }

    /**
     * Leaves the children where their owner placed them.
     */
    @Override
    public void onBoundsChanged() {
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        renderer.pushState();
        transform.set(renderer.getTransformMatrix()).translate(offsetX, offsetY, 0f);
        renderer.setTransformMatrix(transform);
        super.draw(renderer, parentAlpha);
        renderer.popState();
        drawScrollbar(renderer);
    }

    /**
     * Draws a thin bar along the right and the bottom edge for each axis on which the content is
     * larger than the pane, showing the part in view.
     */
    protected final void drawScrollbar(SpriteRenderer renderer) {
        final float thickness = Math.max(2f, Math.min(boundsWidth, boundsHeight) * 0.01f);
        final float width = contentWidth();
        final float height = contentHeight();
        renderer.setColor(1f, 1f, 1f, 0.3f);
        if (height > boundsHeight && height > 0f) {
            renderer.draw(whiteRegion, boundsX + boundsWidth - thickness, boundsY - offsetY * boundsHeight / height,
                    thickness, boundsHeight * boundsHeight / height);
        }
        if (width > boundsWidth && width > 0f) {
            renderer.draw(whiteRegion, boundsX - offsetX * boundsWidth / width, boundsY + boundsHeight - thickness,
                    boundsWidth * boundsWidth / width, thickness);
        }
        renderer.setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY)) return false;
        if (super.touchDown(screenX - (int) offsetX, screenY - (int) offsetY, pointer, button)) return true;
        panPointer = pointer;
        lastX = screenX;
        lastY = screenY;
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == panPointer) {
            pan(screenX - lastX, screenY - lastY);
            lastX = screenX;
            lastY = screenY;
            return true;
        }
        return super.touchDragged(screenX - (int) offsetX, screenY - (int) offsetY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == panPointer) {
            panPointer = -1;
            return true;
        }
        return super.touchUp(screenX - (int) offsetX, screenY - (int) offsetY, pointer, button);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (super.scrolled(amountX, amountY)) return true;
        // Content that fits, in place, takes no wheel, so it reaches the widgets beside the pane.
        if (contentWidth() <= boundsWidth && contentHeight() <= boundsHeight && offsetX == 0f && offsetY == 0f) return false;
        pan(-amountX * 20f, -amountY * 20f);
        return true;
    }
}
