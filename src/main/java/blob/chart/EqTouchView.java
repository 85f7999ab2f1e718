/*
 * A compact equaliser graph that draws only a cached response curve and a highlight bar, and
 * reports taps through a gesture helper. It ignores the shared index model and tracks the selected
 * band only through onIndexChanged. A click then passes that last index to the listener. When a
 * track is bound, its entry set becomes the graph source, with the channel's bus router as the
 * scales.
 */
package blob.chart;

import blob.add.FrequencyAxis;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.strips.StripListener;
import blob.touch.GestureView;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class EqTouchView extends GraphBase implements Attachable, StripListener {
    private int selectedIndex;
    private Attachable listener;

    public EqTouchView(ScreenManager screen) {
        super(screen, new FrequencyAxis(screen, false, false), false, 33, null);
        dbAxis.compact = true;
    }

    @Override
    public final void bindIndex(ValueModel<Integer> index) {
    }

    @Override
    public final void onIndexChanged(int id) {
        // The value stored here is what onClick passes to the listener.
        selectedIndex = id;
    }

    @Override
    public final void setClickListener(Attachable listener) {
        this.listener = listener;
    }

    @Override
    public final void bindTrackSource(Channel track, ChannelController channel) {
        // The track's entries become the graph source, and the controller's bus router supplies
        // the scales.
        setSource(track.getEntrySet(), channel.busRouter);
    }

    private final GestureView touchHandler = new GestureView(this, this, null);

    @Override
    public final boolean touchDown(float screenX, float screenY, int pointer) {
        touchHandler.press();
        return true;
    }

    @Override
    public final void touchDragged(float screenX, float screenY) {
        touchHandler.hitTest(screenX, screenY);
    }

    @Override
    public final void touchUp(float screenX, float screenY, int pointer) {
        touchHandler.release();
    }

    @Override
    public final void onClick(int id) {
        if (listener != null) listener.onClick(selectedIndex);
    }

    @Override
    protected final void rebuild() {
        // curveImage is replaced while holding this object's monitor.
        synchronized (this) {
            curveImage = buildCurve(freqs, 0, Dimens.margin);
        }
    }

    @Override
    public final void draw(SpriteRenderer r, float a) {
        // Nothing is drawn before the first rebuild or while the view is disabled.
        if (curveImage == null || !enabled) return;
        r.setColor(palette.baseColor);
        r.draw(curveImage, 0, 0);
        // The bar sits at dbScale of the plot height above the origin. For example, with originY
        // 10, plotHeight 100 and dbScale 0.5, y is 60.
        float y = originY + plotHeight * dbScale;
        r.setColor(palette.activeColor);
        r.draw(whiteRegion, originX, y, plotWidth, Dimens.margin);
    }
}
