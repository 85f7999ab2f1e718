package blob.progress;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A horizontal progress bar. While animated it shows a segment running across, for work of
 * unknown length; otherwise it fills up to the progress set, from 0 to 1.
 */
public class ProgressView extends Widget {
    private static final float SEGMENT = 0.25f;
    private static final long PERIOD_MILLIS = 1500L;

    private float progress;
    private boolean selected;
    private boolean animated;

    public ProgressView(ScreenManager context) {
        super(context);
    }

    public final void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!visible) {
            return;
        }
        renderer.setColor(selected ? scratch.okColors.second : scratch.warnColors.second);
        renderer.setAlpha(parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        renderer.setColor(selected ? scratch.okColors.first : scratch.warnColors.first);
        renderer.setAlpha(parentAlpha);
        if (animated) {
            float phase = (System.currentTimeMillis() % PERIOD_MILLIS) / (float) PERIOD_MILLIS;
            float start = (1f + SEGMENT) * phase - SEGMENT;
            float from = Math.max(0f, start);
            float to = Math.min(1f, start + SEGMENT);
            renderer.draw(whiteRegion, boundsX + from * boundsWidth, boundsY, (to - from) * boundsWidth, boundsHeight);
        } else {
            renderer.draw(whiteRegion, boundsX, boundsY, progress * boundsWidth, boundsHeight);
        }
    }
}
