/*
 * Draws a vertical level bar as two filled rectangles: the part up to the current level in the lit
 * red, the rest in the unlit red. The constructor takes the dB range from the gauge's first and
 * last values. onBoundsChanged resets both rectangles to the widget's bounds. Each draw then reads
 * the bound parameter, converts it to dB when it has a unit, and resizes the rectangles before
 * painting them.
 */
package blob.meter2;

import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.bound.MappedParameter;
import blob.scale.Gauge;
import blob.format.Renderer;
import blob.geometry.RectF;
import blob.stage.ScreenManager;

/**
 * Vertical level bar.
 */
public final class LevelBar extends Widget {
    protected MappedParameter value;
    private final RectF fillRect = new RectF();   // part above the level (off state)
    private final RectF markerRect = new RectF();  // part up to the level (on state)
    private final float minDb;
    private final float rangeDb;
    private final ColorScheme colors = new ColorScheme();

    /**
     * dbValues must hold at least one entry; its first value is the bottom of the range and the
     * last minus the first is the span.
     */
    public LevelBar(ScreenManager screenManager, Gauge gauge) {
        super(screenManager);
        final float[] dbValues = gauge.getValues();
        minDb = dbValues[0];
        rangeDb = dbValues[dbValues.length - 1] - minDb;
        colors.loadColors(scratch.styles.find("meter"));
    }

    /**
     * A null seed only disables drawing; the previously bound parameter stays referenced until
     * dispose.
     */
    public final void setValue(MappedParameter seed) {
        if (seed != null) {
            setEnabled(true);
            value = seed;
        } else {
            setEnabled(false);
        }
    }

    @Override
    public final void dispose() {
        value = null;
    }

    @Override
    public final void onBoundsChanged() {
        // Here right and bottom receive the width and height, which draw passes on unchanged; the
        // lit part starts with zero height until a value is drawn.
        fillRect.left = boundsX;
        fillRect.top = boundsY;
        fillRect.right = boundsWidth;
        fillRect.bottom = boundsHeight;
        markerRect.left = fillRect.left;
        markerRect.top = boundsY;
        markerRect.right = fillRect.right;
        markerRect.bottom = 0;
    }

    @Override
    public final void draw(SpriteRenderer spriteBatch, float parentAlpha) {
        if (!enabled) return;
        LevelBar me = this;
        final MappedParameter seed;
        if ((seed = me.value) != null) {
            float db = seed.getValue();
            final Renderer u;
            if ((u = seed.unit) != null) {
                db = u.toDb(db);
            }
            // Maps the level into 0..1 and clamps it. With a range of -60..0, -15 dB gives 0.75,
            // so a height of 200 makes the lit part 150 high and the unlit part start 150 below
            // boundsY's far edge at 50 high.
            db = Math.min(1.0f, Math.max(0.0f, (db - me.minDb) / me.rangeDb));
            db *= me.boundsHeight;
            me.markerRect.bottom = db;
            me.fillRect.top = me.boundsY + db;
            me.fillRect.bottom = me.boundsHeight - db;
        }
        // Without a bound value the rectangles keep the sizes from the last layout or draw.
        spriteBatch.setColor(me.colors.redOff);
        spriteBatch.draw(me.whiteRegion, me.fillRect.left, me.fillRect.top, me.fillRect.right, me.fillRect.bottom);
        spriteBatch.setColor(me.colors.redOn);
        spriteBatch.draw(me.whiteRegion, me.markerRect.left, me.markerRect.top, me.markerRect.right, me.markerRect.bottom);
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
    }
}
