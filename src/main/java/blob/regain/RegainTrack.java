package blob.regain;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The band between two positions of a fader track (0 at the bottom, 1 at the top) over which a
 * re-gain acts; hidden until a range is set.
 */
public class RegainTrack extends Widget {
    private float lower;
    private float upper;

    public RegainTrack(ScreenManager context) {
        super(context);
        visible = false;
    }

    public void setRange(float lower, float upper) {
        this.lower = Math.min(lower, upper);
        this.upper = Math.max(lower, upper);
        visible = true;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        renderer.setColor(0.9f, 0.6f, 0.1f, 0.5f * parentAlpha);
        renderer.draw(whiteRegion, boundsX, boundsY + boundsHeight * lower, boundsWidth, boundsHeight * (upper - lower));
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
