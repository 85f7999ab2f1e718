package blob.widget;

import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widgetstate.WidgetState;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Base of every element on screen: a preferred size, the bounds of the last layout, and the
 * pointer and key events that reach it in screen coordinates.
 */
public abstract class Widget implements LayoutNode {
    /**
     * Styles and theme state shared by all widgets.
     */
    public static final WidgetState scratch = new WidgetState();

    private static TextureRegion white;

    public final ScreenManager context;

    /**
     * Where the last layout placed this widget.
     */
    public float boundsX, boundsY, boundsWidth, boundsHeight;

    /**
     * The preferred size; -1 on an axis takes whatever space the layout gives.
     */
    public final PointF position = new PointF(-1f, -1f);

    /**
     * The smallest size the widget is meant to be shown at; 0 on an axis for no lower bound.
     */
    public final PointF minSize = new PointF(0f, 0f);

    public boolean enabled = true;
    public boolean visible = true;
    protected boolean debugMode;

    /**
     * A single white pixel, stretched to draw filled shapes and lines.
     */
    public final TextureRegion whiteRegion = whitePixel();

    private int activePointer = -1;
    /**
     * Whether a press on the widget is held still: set when a pointer goes down on it, cleared
     * once that pointer moves or lifts.
     */
    public boolean pressed;

    /**
     * The widget this one was added to; null while it is in none.
     */
    public Widget parent;

    public Widget(ScreenManager context) {
        this.context = context;
    }

    public static synchronized TextureRegion whitePixel() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(1f, 1f, 1f, 1f);
            pixmap.fill();
            white = new TextureRegion(new Texture(pixmap));
            pixmap.dispose();
        }
        return white;
    }

    public abstract void draw(SpriteRenderer renderer, float parentAlpha);

    /**
     * Draws the widget if it is visible.
     */
    public void render(SpriteRenderer renderer, float parentAlpha) {
        if (isVisible()) draw(renderer, parentAlpha);
    }

    /**
     * Called after each layout with the new bounds.
     */
    public void onBoundsChanged() {
    }

    @Override
    public void layout(float x, float y, float width, float height) {
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;
        onBoundsChanged();
    }

    /**
     * The mode of the row the widget is placed in, as layout6's layout factory takes it.
     */
    public int layoutMode;

    /**
     * Takes the mode of the row the widget is placed in.
     */
    public void setMode(int mode) {
        layoutMode = mode;
    }

    /**
     * Gives the widget the size where it stands, and lays it out again.
     */
    public void resize(float width, float height) {
        layout(boundsX, boundsY, width, height);
    }

    public void setBounds(float x, float y, float width, float height) {
        layout(x, y, width, height);
    }

    @Override
    public RectangleF getBounds() {
        return new RectangleF(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public PointF getSize() {
        return position;
    }

    @Override
    public void setSize(float width, float height) {
        position.x = width;
        position.y = height;
    }

    /**
     * Drops the preferred size, so that the layout that holds the widget decides it.
     */
    public void resetSize() {
        setSize(-1f, -1f);
    }

    /**
     * Raises the preferred height to the given height when it is lower.
     */
    public void setMinHeight(float height) {
        if (position.y < height) {
            position.y = height;
        }
    }

    /**
     * Sets the width and the height to the same side.
     */
    public void setSize(float side) {
        setSize(side, side);
    }

    @Override
    public void setWidth(float width) {
        position.x = width;
    }

    @Override
    public void setHeight(float height) {
        position.y = height;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Lays the widget out again in its present bounds.
     */
    public void requestLayout() {
        layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * Stops following the models bound to the widget.
     */
    public void detach() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Called when the graphics resources were reloaded, so that the widget can fetch them again.
     */
    public void updateListeners() {
    }

    /**
     * Lets go of the models and listeners the widget is bound to.
     */
    public void release() {
    }

    /**
     * Called when the index of the layout that holds the widget changes.
     */
    public void onIndexChanged2(int index) {
    }

    public void setStyle(String styleClass) {
    }

    public void setFocused(boolean focused) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Whether the widget takes pointer input itself, so that its parent leaves it alone.
     */
    public boolean isInteractive() {
        return false;
    }

    public boolean isDirty() {
        return false;
    }

    public final boolean containsPoint(float x, float y) {
        return x >= boundsX && x < boundsX + boundsWidth && y >= boundsY && y < boundsY + boundsHeight;
    }

    /**
     * A press at a point relative to the widget's bounds; true takes the pointer.
     */
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    public void touchDragged(float x, float y) {
    }

    public void touchUp(float x, float y, int pointer) {
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY)) return false;
        if (!touchDown(screenX - boundsX, screenY - boundsY, pointer)) return false;
        activePointer = pointer;
        pressed = true;
        return true;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != activePointer) return false;
        pressed = false;
        touchDragged(screenX - boundsX, screenY - boundsY);
        return true;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != activePointer) return false;
        activePointer = -1;
        pressed = false;
        touchUp(screenX - boundsX, screenY - boundsY, pointer);
        return true;
    }

    /**
     * Hands a press to this widget's own handler, relative to its bounds, whether or not the point
     * lies inside them.
     */
    public boolean dispatchTouchDown(int screenX, int screenY, int pointer, int button) {
        return touchDown(screenX - boundsX, screenY - boundsY, pointer);
    }

    public void dispatchTouchDragged(int screenX, int screenY, int pointer) {
        touchDragged(screenX - boundsX, screenY - boundsY);
    }

    public void dispatchTouchUp(int screenX, int screenY, int pointer, int button) {
        touchUp(screenX - boundsX, screenY - boundsY, pointer);
    }

    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean keyDown(int keyCode) {
        return false;
    }

    public boolean keyUp(int keyCode) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Outlines a rectangle with lines of the given thickness, drawn inside it.
     */
    protected final void drawBorder(SpriteRenderer renderer, float x, float y, float width, float height, float thickness) {
        renderer.draw(whiteRegion, x, y, width, thickness);
        renderer.draw(whiteRegion, x, y + height - thickness, width, thickness);
        renderer.draw(whiteRegion, x, y, thickness, height);
        renderer.draw(whiteRegion, x + width - thickness, y, thickness, height);
    }

    /**
     * Outlines the bounds, for debugging layouts.
     */
    protected final void drawOutline(SpriteRenderer renderer) {
        drawBorder(renderer, boundsX, boundsY, boundsWidth, boundsHeight, 1f);
    }
}
