package blob.meter2;

import blob.bound.Parameter2;
import blob.geometry.RectF;
import blob.render.SpriteRenderer;
import blob.scale.Gauge;
import blob.format.Renderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Vertical bar meter over the range of its gauge, drawn as one bar or as squares of a set size.
 */
public class BarMeter extends Widget {
    protected Parameter2 source;
    /**
     * The level as a fraction of the range, 0 to 1.
     */
    protected float level;
    private final float minDb;
    private final float rangeDb;
    private final ColorScheme colors = new ColorScheme();
    private final RectF onRect = new RectF();
    private float squareSize;

    public BarMeter(ScreenManager context, Gauge gauge) {
        super(context);
        final float[] values = gauge.getValues();
        float min = values[0], max = values[0];
        for (float v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        minDb = min;
        rangeDb = max - min;
        colors.loadColors(scratch.styles.find("meter"));
    }

    public void bind(Parameter2 source) {
        this.source = source;
        setEnabled(source != null);
        updateLevel();
    }

    public final void detach() {
        bind(null);
    }

    public final void setSquareSize(float size) {
        squareSize = size;
    }

    /**
     * Reads the source into {@link #level}; with no source the level stays as it was.
     */
    public void updateLevel() {
        final Parameter2 parameter;
        if ((parameter = source) == null)
            return;
        float db = parameter.getValue();
        final Renderer u;
        if ((u = parameter.unit) != null)
            db = u.toDb(db);
        level = rangeDb == 0f ? 0f : Math.min(1f, Math.max(0f, (db - minDb) / rangeDb));
    }

    @Override
    public void dispose() {
        super.dispose();
        source = null;
    }

    @Override
    public void draw(SpriteRenderer batch, float parentAlpha) {
        if (!visible)
            return;
        updateLevel();
        final float lit = level * boundsHeight;
        batch.setColor(colors.greenOff);
        batch.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        batch.setColor(colors.greenOn);
        if (squareSize <= 0f) {
            batch.draw(whiteRegion, boundsX, boundsY, boundsWidth, lit);
            return;
        }
        onRect.left = boundsX;
        onRect.right = boundsWidth;
        for (float y = 0f; y + squareSize <= lit; y += squareSize * 1.25f) {
            onRect.top = boundsY + y;
            onRect.bottom = squareSize;
            batch.draw(whiteRegion, onRect.left, onRect.top, onRect.right, onRect.bottom);
        }
    }
}
