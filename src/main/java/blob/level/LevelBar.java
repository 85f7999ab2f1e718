package blob.level;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * A horizontal bar meter: the filled part, from the left, shows a level from 0 to 1.
 */
public class LevelBar extends LevelMeter {

    public LevelBar(ScreenManager context) {
        super(context);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        renderer.setColor(0.15f, 0.15f, 0.15f, parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        renderer.setColor(0.2f, 0.8f, 0.3f, parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth * getLevel(), boundsHeight);
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
