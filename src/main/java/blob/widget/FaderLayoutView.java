package blob.widget;

import blob.meter2.ColorScheme;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * Preview of a fader as the mixer lays it out: its track down the middle and its cap at the
 * unity position, three quarters of the way up.
 */
public final class FaderLayoutView extends Widget {
    private static final float UNITY = 0.75f;
    private final ColorScheme colors = new ColorScheme();

    public FaderLayoutView(ScreenManager context) {
        super(context);
        colors.loadColors(scratch.styles.find("meter"));
    }

    @Override
    public final void draw(SpriteRenderer batch, float parentAlpha) {
        if (!isVisible()) return;
        float track = boundsWidth / 8f;
        float cap = boundsWidth / 2f;
        batch.setColor(colors.greenOff);
        batch.draw(whiteRegion, boundsX + (boundsWidth - track) / 2f, boundsY, track, boundsHeight);
        batch.setColor(colors.greenOn);
        batch.draw(whiteRegion, boundsX + (boundsWidth - cap) / 2f, boundsY + boundsHeight * UNITY - cap / 4f, cap, cap / 2f);
    }
}
