package blob.effect;

import blob.geometry.PointF;
import blob.layout.LayoutContext;
import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A widget made of child widgets: draws them in order, hands events to the topmost child that
 * takes them, and places them with the layout that {@link #buildLayout()} gives.
 */
public class Effect extends Widget {
    public final List<Widget> children = new ArrayList<>();
    /**
     * How far the children are moved from the widget's bounds, as a scrolled list moves them.
     */
    public final PointF offset = new PointF(0, 0);
    /**
     * How far the children are set in from the widget's left edge, in the width they are given.
     */
    protected float inset;

    private Widget touched;
    private boolean pointerHeld;
    private int pointerX = Integer.MIN_VALUE, pointerY = Integer.MIN_VALUE;

    /**
     * The layout last built for the bounds; null until one is built, or after a reset.
     */
    protected LayoutNode cachedLayout;

    /**
     * The level of detail the widget is shown with.
     */
    protected int level;

    public Effect(ScreenManager context) {
        super(context);
    }

    /**
     * The layouts of this widget, made for its current bounds.
     */
    public LayoutContext layoutContext() {
        return new LayoutContext(boundsWidth, boundsHeight);
    }

    /**
     * The widgets that keys can move the focus onto: the children, unless a widget says otherwise.
     */
    public List<? extends Widget> focusables() {
        return children;
    }

    public void addChild(Widget child) {
        children.add(child);
        child.parent = this;
    }

    public final void removeChild(Widget child) {
        children.remove(child);
        if (touched == child) touched = null;
        if (child.parent == this) child.parent = null;
    }

    /**
     * Takes the child off, releases it, so that it drops the listeners it holds, and disposes it.
     */
    public final void dismiss(Widget child) {
        removeChild(child);
        child.release();
        child.dispose();
    }

    public final void clearWidgets() {
        children.clear();
        touched = null;
    }

    public final void removeChildren(Collection<? extends Widget> removed) {
        for (Widget child : new ArrayList<>(removed)) {
            removeChild(child);
        }
    }

    /**
     * Replaces the children with the given widgets, in their order.
     */
    public final void setChildren(List<? extends Widget> widgets) {
        List<Widget> kept = new ArrayList<>(widgets);
        children.clear();
        touched = null;
        children.addAll(kept);
    }

    /**
     * The layout of the children, or null to give every child the whole bounds.
     */
    public LayoutNode buildLayout() {
        return getLayout();
    }

    /**
     * The layout that places the children, or null when the widget has none of its own.
     */
    public LayoutNode getLayout() {
        return null;
    }

    /**
     * The size set on the widget; on an axis where none is set (-1), the size of its layout.
     */
    @Override
    public PointF getSize() {
        PointF size = super.getSize();
        LayoutNode layout = size.x != -1f && size.y != -1f ? null : buildLayout();
        if (layout == null) return size;
        PointF own = layout.getSize();
        return new PointF(size.x == -1f ? own.x : size.x, size.y == -1f ? own.y : size.y);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Drops the layout built so far; the next layout builds it anew.
     */
    public void reset() {
        cachedLayout = null;
        requestLayout();
    }

    /**
     * The sizes the widget lays its children out with.
     */
    public Metrics metrics() {
        Metrics metrics = new Metrics();
        metrics.inset = inset;
        return metrics;
    }

    public void setInset(float inset) {
        this.inset = inset;
        requestLayout();
    }

    @Override
    public void onBoundsChanged() {
        LayoutNode layout = cachedLayout = buildLayout();
        if (layout != null) {
            layout.layout(boundsX + offset.x + inset, boundsY + offset.y, boundsWidth - inset, boundsHeight);
            return;
        }
        for (Widget child : children) {
            child.layout(boundsX + offset.x + inset, boundsY + offset.y, boundsWidth - inset, boundsHeight);
        }
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible() || !enabled) return;
        for (int i = 0; i < children.size(); i++) {
            Widget child = children.get(i);
            if (child.isVisible()) child.draw(renderer, parentAlpha);
        }
        if (debugMode) drawOutline(renderer);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        super.setDebugMode(debugMode);
        for (Widget child : children) {
            child.setDebugMode(debugMode);
        }
    }

    @Override
    public void dispose() {
        for (Widget child : children) {
            child.dispose();
        }
    }

    @Override
    public void release() {
        for (Widget child : children) {
            child.release();
        }
    }

    @Override
    public void onIndexChanged2(int index) {
        for (Widget child : children) {
            child.onIndexChanged2(index);
        }
    }

    @Override
    public void updateListeners() {
        super.updateListeners();
        for (Widget child : children) {
            child.updateListeners();
        }
    }

    @Override
    public boolean isDirty() {
        for (Widget child : children) {
            if (child.isDirty()) return true;
        }
        return false;
    }

    /**
     * Hands a touch on by its action: 0 down, 1 up, 2 a drag.
     */
    public boolean dispatchTouch(int action, int x, int y, int pointer) {
        switch (action) {
            case 0:
                return touchDown(x, y, pointer, 0);
            case 1:
                return touchUp(x, y, pointer, 0);
            case 2:
                return touchDragged(x, y, pointer);
            default:
                return false;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible()) return false;
        return handleTouchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return handleTouchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return handleTouchUp(screenX, screenY, pointer, button);
    }

    /**
     * Hands a touch going down to the topmost child that takes it; where none does, the panel
     * takes it as its own pointer when {@link #pointerDown(float, float, int)} claims it.
     */
    protected boolean handleTouchDown(int screenX, int screenY, int pointer, int button) {
        // A press while another is held (a second mouse button) first lets the held child go.
        if (touched != null) handleTouchUp(screenX, screenY, pointer, button);
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget child = children.get(i);
            if (child.touchDown(screenX, screenY, pointer, button)) {
                touched = child;
                return true;
            }
        }
        if (pointerDown(screenX, screenY, pointer)) {
            pointerHeld = true;
            return true;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Hands a drag to the child that took the touch, or to the panel's own pointer.
     */
    protected boolean handleTouchDragged(int screenX, int screenY, int pointer) {
        if (touched != null) return touched.touchDragged(screenX, screenY, pointer);
        if (pointerHeld) {
            pointerDragged(screenX, screenY);
            return true;
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Ends a touch at the child that took it, or at the panel's own pointer.
     */
    protected boolean handleTouchUp(int screenX, int screenY, int pointer, int button) {
        if (touched != null) {
            Widget child = touched;
            touched = null;
            return child.touchUp(screenX, screenY, pointer, button);
        }
        if (pointerHeld) {
            pointerHeld = false;
            pointerUp(screenX, screenY, pointer);
            return true;
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * A touch going down on the panel that no child took; whether the panel takes it as its own.
     * It takes none unless a panel handles its pointer.
     */
    public boolean pointerDown(float x, float y, int pointer) {
        return false;
    }

    /**
     * The panel's own pointer moving.
     */
    public void pointerDragged(float x, float y) {
    }

    /**
     * The panel's own pointer going up.
     */
    public void pointerUp(float x, float y, int pointer) {
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        pointerX = screenX;
        pointerY = screenY;
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).mouseMoved(screenX, screenY)) return true;
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The child under the pointer's last position takes the step first.
        Widget under = null;
        for (int i = children.size() - 1; i >= 0 && under == null; i--) {
            Widget child = children.get(i);
            if (child.isVisible() && child.containsPoint(pointerX, pointerY)) under = child;
        }
        if (under != null && under.scrolled(amountX, amountY)) return true;
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget child = children.get(i);
            if (child != under && child.scrolled(amountX, amountY)) return true;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).keyDown(keyCode)) return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).keyUp(keyCode)) return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).keyTyped(character)) return true;
        }
        return false;
    }

    /**
     * The sizes of a widget's layout: how far its content is set in from its left edge.
     */
    public static final class Metrics {
        public float inset;
    }
}
