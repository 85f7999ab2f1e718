package blob.scroll;

import blob.app.display.DisplayInfo;
import blob.effect.Effect;
import blob.layout6.LayoutBase;
import blob.render.RenderSlot;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Children one after another along an axis, at their preferred length; when they are longer than
 * the pane, a drag or the mouse wheel scrolls them. Only children inside the pane are drawn.
 */
public abstract class ScrollPane extends Effect {
    private final int axis;

    public float spacing;

    /**
     * How far the content is scrolled, from 0 to the length the content is longer than the pane.
     */
    protected float scrollOffset;

    private float contentLength;
    private int dragPointer = -1;
    private float lastDrag;

    protected ScrollPane(ScreenManager context, int axis) {
        super(context);
        this.axis = axis;
    }

    private boolean vertical() {
        return axis == LayoutBase.VERTICAL;
    }

    private float paneLength() {
        return vertical() ? boundsHeight : boundsWidth;
    }

    @Override
    public void onBoundsChanged() {
        float length = 0f;
        for (Widget child : children) {
            if (!child.isVisible()) continue;
            length += childLength(child) + spacing;
        }
        contentLength = Math.max(0f, length - spacing);
        scrollOffset = Math.max(0f, Math.min(scrollOffset, contentLength - paneLength()));

        float position = (vertical() ? boundsY : boundsX) - scrollOffset;
        for (Widget child : children) {
            if (!child.isVisible()) continue;
            float childLength = childLength(child);
            if (vertical()) {
                child.layout(boundsX, position, boundsWidth, childLength);
            } else {
                child.layout(position, boundsY, childLength, boundsHeight);
            }
            position += childLength + spacing;
        }
    }

    private float childLength(Widget child) {
        float length = vertical() ? child.getSize().y : child.getSize().x;
        return length == -1f ? paneLength() : length;
    }

    public final void scrollBy(float delta) {
        float offset = Math.max(0f, Math.min(scrollOffset + delta, contentLength - paneLength()));
        if (offset == scrollOffset) return;
        scrollOffset = offset;
        onBoundsChanged();
    }

    /**
     * Scrolls just far enough that the child is inside the pane.
     */
    public final void scrollTo(Widget child) {
        float start = vertical() ? child.boundsY - boundsY : child.boundsX - boundsX;
        float end = start + (vertical() ? child.boundsHeight : child.boundsWidth);
        if (start < 0f) {
            scrollBy(start);
        } else if (end > paneLength()) {
            scrollBy(end - paneLength());
        }
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        final RenderSlot slot = renderer.nextSlot();
        slot.clip((int) boundsX, Math.round(DisplayInfo.height() - boundsY - boundsHeight), (int) boundsWidth, (int) boundsHeight);
        slot.apply();
        for (int i = 0; i < children.size(); i++) {
            Widget child = children.get(i);
            if (!child.isVisible() || !overlapsPane(child)) continue;
            child.draw(renderer, parentAlpha);
        }
        renderer.resetSlot();
    }

    private boolean overlapsPane(Widget child) {
        if (vertical()) {
            return child.boundsY < boundsY + boundsHeight && child.boundsY + child.boundsHeight > boundsY;
        }
        return child.boundsX < boundsX + boundsWidth && child.boundsX + child.boundsWidth > boundsX;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (super.scrolled(amountX, amountY)) return true;
        if (contentLength <= paneLength()) return false;
        scrollBy((vertical() ? amountY : amountX) * childStep());
        return true;
    }

    private float childStep() {
        return children.isEmpty() ? 0f : contentLength / children.size();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY)) return false;
        if (super.touchDown(screenX, screenY, pointer, button)) return true;
        dragPointer = pointer;
        lastDrag = vertical() ? screenY : screenX;
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != dragPointer) return super.touchDragged(screenX, screenY, pointer);
        float position = vertical() ? screenY : screenX;
        scrollBy(lastDrag - position);
        lastDrag = position;
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != dragPointer) return super.touchUp(screenX, screenY, pointer, button);
        dragPointer = -1;
        return true;
    }
}
