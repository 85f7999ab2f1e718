package blob.ade;

import blob.effect.Effect;
import blob.geometry.PointF;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

/**
 * A pane over children placed freely in two dimensions: a drag on free space or the mouse wheel
 * pans them, as far as the children (and at least {@link #viewSize}) reach past the pane.
 */
public class ElasticScroller extends Effect {
    /**
     * The least size of the content.
     */
    public PointF viewSize = new PointF(0f, 0f);

    private final PointF offset = new PointF(0f, 0f);
    private final Matrix4 transform = new Matrix4();
    private int panPointer = -1;
    private int lastX, lastY;

    public ElasticScroller(ScreenManager context) {
        super(context);
    }

    public final PointF getOffset() {
        return new PointF(offset);
    }

    public final void removeAll() {
        removeChildren(new ArrayList<>(children));
    }

    public final void scrollBy(PointF delta) {
        scrollBy(delta.x, delta.y);
    }

    public final void scrollBy(float dx, float dy) {
        float contentWidth = viewSize.x;
        float contentHeight = viewSize.y;
        for (Widget child : children) {
            contentWidth = Math.max(contentWidth, child.boundsX + child.boundsWidth - boundsX);
            contentHeight = Math.max(contentHeight, child.boundsY + child.boundsHeight - boundsY);
        }
        offset.x = Math.max(0f, Math.min(offset.x + dx, contentWidth - boundsWidth));
        offset.y = Math.max(0f, Math.min(offset.y + dy, contentHeight - boundsHeight));
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        renderer.pushState();
        transform.set(renderer.getTransformMatrix()).translate(-offset.x, -offset.y, 0f);
        renderer.setTransformMatrix(transform);
        super.draw(renderer, parentAlpha);
        renderer.popState();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY)) return false;
        if (super.touchDown(screenX + (int) offset.x, screenY + (int) offset.y, pointer, button)) return true;
        panPointer = pointer;
        lastX = screenX;
        lastY = screenY;
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == panPointer) {
            scrollBy(lastX - screenX, lastY - screenY);
            lastX = screenX;
            lastY = screenY;
            return true;
        }
        return super.touchDragged(screenX + (int) offset.x, screenY + (int) offset.y, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == panPointer) {
            panPointer = -1;
            return true;
        }
        return super.touchUp(screenX + (int) offset.x, screenY + (int) offset.y, pointer, button);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (super.scrolled(amountX, amountY)) return true;
        scrollBy(amountX * 20f, amountY * 20f);
        return true;
    }
}
