package blob.status;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * A status line: a short text over a bar that shows the progress of the running task, from 0 to
 * 1. The bar is hidden until a progress is set.
 */
public class StatusIndicator extends Effect {
    public final TextLabel label;
    private float progress = -1f;

    public StatusIndicator(ScreenManager context) {
        super(context);
        // One line from the left edge: the connection panels give the indicator a box 20 dp wide.
        label = new TextLabel(context, "", 1, 1);
        addChild(label);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        if (progress >= 0f) {
            renderer.setColor(1f, 1f, 1f, 0.2f * parentAlpha);
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth * progress, boundsHeight);
            renderer.setColor(1f, 1f, 1f, 1f);
        }
        super.draw(renderer, parentAlpha);
    }
}
