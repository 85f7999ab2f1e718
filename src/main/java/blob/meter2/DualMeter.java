package blob.meter2;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.meter.MeterValue;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * Two-channel level meter under a title: each channel is a vertical bar lit from the bottom up to
 * its reading, with the rest of the bar in the off colour.
 */
public final class DualMeter extends Effect {
    public final Object font;
    private final TextLabel titleLabel;
    private final MeterValue[] sources = new MeterValue[2];
    private final ColorScheme colors = new ColorScheme();

    public DualMeter(ScreenManager screenManager, Object font, String title) {
        super(screenManager);
        this.font = font;
        this.titleLabel = new TextLabel(screenManager, title);
        colors.loadColors(scratch.styles.find("meter"));
        addChild(titleLabel);
    }

    /**
     * Channel 0 is the left bar, channel 1 the right one; a null reading leaves the bar dark.
     */
    public final void setSource(int channel, MeterValue level) {
        sources[channel] = level;
    }

    @Override
    public final void onBoundsChanged() {
        titleLabel.layout(boundsX, boundsY, boundsWidth, Dimens.rowHeight);
    }

    @Override
    public final void draw(SpriteRenderer spriteBatch, float parentAlpha) {
        if (!enabled || !isVisible()) return;
        super.draw(spriteBatch, parentAlpha);
        final float gap = Dimens.spacing;
        final float top = boundsY + Dimens.rowHeight;
        final float height = boundsHeight - Dimens.rowHeight;
        final float width = (boundsWidth - gap) / 2f;
        for (int i = 0; i < sources.length; i++) {
            final float x = boundsX + i * (width + gap);
            float level = sources[i] == null ? 0f : sources[i].value();
            level = Math.min(1.0f, Math.max(0.0f, level));
            spriteBatch.setColor(colors.greenOff);
            spriteBatch.draw(whiteRegion, x, top, width, height);
            spriteBatch.setColor(colors.greenOn);
            spriteBatch.draw(whiteRegion, x, top, width, height * level);
        }
    }
}
