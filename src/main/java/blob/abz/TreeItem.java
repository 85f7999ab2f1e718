package blob.abz;

import blob.clrouting.Attachable;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A row of a tree view: it shows its label and reports its id to the owner when clicked.
 */
public final class TreeItem<T extends Widget> extends Widget {
    public final T label;
    public Attachable owner;
    private final int id;

    public TreeItem(ScreenManager context, T label, int id) {
        super(context);
        this.label = label;
        this.id = id;
    }

    @Override
    public void layout(float x, float y, float width, float height) {
        super.layout(x, y, width, height);
        label.layout(x, y, width, height);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        label.draw(renderer, parentAlpha);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return true;
    }

    /**
     * A release inside the row is a click.
     */
    @Override
    public void touchUp(float x, float y, int pointer) {
        if (owner != null && x >= 0 && y >= 0 && x < boundsWidth && y < boundsHeight) {
            owner.onClick(id);
        }
    }

    @Override
    public void dispose() {
        label.dispose();
        super.dispose();
    }
}
