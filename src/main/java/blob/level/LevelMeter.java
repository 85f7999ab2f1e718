package blob.level;

import blob.bound.Parameter;
import blob.channel.Channel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A vertical bar meter: the filled part shows a level from 0 to 1. Bound to a channel it follows
 * the channel's input level.
 */
public class LevelMeter extends Widget {
    private Parameter source;
    private float level;

    public LevelMeter(ScreenManager context) {
        super(context);
    }

    public void setChannel(Channel channel) {
        source = channel == null ? null : channel.inLevel;
    }

    /**
     * Follows the level of the parameter.
     */
    public void bind(Parameter source) {
        this.source = source;
    }

    public void setLevel(float level) {
        source = null;
        this.level = clamp(level);
    }

    public final float getLevel() {
        return source != null ? clamp(source.getValue()) : level;
    }

    private static float clamp(float level) {
        return Math.max(0f, Math.min(1f, level));
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        renderer.setColor(0.15f, 0.15f, 0.15f, parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        renderer.setColor(0.2f, 0.8f, 0.3f, parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight * getLevel());
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
