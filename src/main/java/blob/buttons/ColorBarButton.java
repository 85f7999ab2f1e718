package blob.buttons;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * A button with a bar along its left side whose brightness shows a level from 0 (black) to 1
 * (white).
 */
public class ColorBarButton extends Button {
    public int id;
    private float level;

    public ColorBarButton(ScreenManager context, String text) {
        super(context, text, "color-bar");
    }

    public void setLevel(float level) {
        this.level = Math.max(0f, Math.min(1f, level));
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        super.draw(renderer, parentAlpha);
        if (!isVisible()) return;
        renderer.setColor(level, level, level, parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, Math.min(Dimens.barWidth, boundsWidth), boundsHeight);
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
