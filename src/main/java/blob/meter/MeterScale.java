package blob.meter;

import blob.clrouting.Dimens;
import blob.meter2.Meter;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The scale beside a meter strip: a tick at each step of the strip's scale, level with the strip.
 */
public class MeterScale extends Widget {
    private final Meter<?> meter;

    public MeterScale(ScreenManager context, Meter<?> meter) {
        super(context);
        this.meter = meter;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        float ticks = meter.leftCount + meter.midCount + meter.rightCount;
        if (ticks <= 0f) return;
        for (int i = 0; i <= (int) ticks; i++) {
            float y = meter.boundsY + meter.boundsHeight * (1f - i / ticks);
            renderer.draw(whiteRegion, boundsX, y, boundsWidth, Dimens.line);
        }
    }
}
