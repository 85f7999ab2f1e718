package blob.spacers;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Empty room in a layout: a square of the given size, or, without a size, all the room that is
 * left.
 */
public final class Spacer extends Widget {
    public Spacer(ScreenManager context) {
        this(context, -1f);
    }

    public Spacer(ScreenManager context, float size) {
        super(context);
        setSize(size, size);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
    }
}
