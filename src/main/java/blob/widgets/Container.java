package blob.widgets;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Holds one widget and hands it its bounds, its drawing and its events.
 */
public class Container<T extends Widget> extends Widget {
    public T content;

    public Container(ScreenManager context, T content) {
        super(context);
        this.content = content;
    }

    @Override
    public void onBoundsChanged() {
        content.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (isVisible()) content.draw(renderer, parentAlpha);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        content.setEnabled(enabled);
    }

    @Override
    public void dispose() {
        content.dispose();
    }

    @Override
    public void updateListeners() {
        super.updateListeners();
        content.updateListeners();
    }

    @Override
    public boolean isDirty() {
        return content.isDirty();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return isVisible() && content.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return content.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return content.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return content.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return content.scrolled(amountX, amountY);
    }

    @Override
    public boolean keyDown(int keyCode) {
        return content.keyDown(keyCode);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return content.keyUp(keyCode);
    }

    @Override
    public boolean keyTyped(char character) {
        return content.keyTyped(character);
    }
}
