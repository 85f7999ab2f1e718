package blob.abz;

import blob.clrouting.Attachable;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A button drawn as its icon widget; a click runs its click action with the button's id.
 */
public class IconButton<T extends Widget> extends Widget {
    public final T icon;
    public Attachable clickAction;
    private final int id;
    private boolean pressed;

    public IconButton(ScreenManager context, T icon, int id) {
        super(context);
        this.icon = icon;
        this.id = id;
    }

    @Override
    public void layout(float x, float y, float width, float height) {
        super.layout(x, y, width, height);
        icon.layout(x, y, width, height);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!enabled) return;
        icon.draw(renderer, parentAlpha);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        return true;
    }

    /**
     * A release inside the button after a press on it is a click.
     */
    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (clickAction != null && x >= 0 && y >= 0 && x < boundsWidth && y < boundsHeight) {
            clickAction.onClick(id);
        }
    }

    @Override
    public void dispose() {
        icon.dispose();
        super.dispose();
    }
}
