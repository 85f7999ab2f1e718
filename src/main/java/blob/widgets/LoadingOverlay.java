package blob.widgets;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Wraps a card for debugging: draws the card, and over it the outline of its bounds.
 */
public class LoadingOverlay extends Container<Widget> {

    public LoadingOverlay(ScreenManager context, Widget card) {
        super(context, card);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        super.draw(renderer, parentAlpha);
        drawOutline(renderer);
    }
}
