package blob.meter2;

import blob.bound.MappedParameter;
import blob.geometry.RectF;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.scale.Gauge;
import blob.format.Renderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.style.Orientation;
import blob.widget.Widget;

/**
 * Vertical bar meter over the range of its gauge, drawn as one bar or as squares of a set size.
 */
public class BarMeter extends Widget {
    protected MappedParameter source;
    /**
     * A level bound as a value on its own scale, in place of a parameter.
     */
    private ValueModel<Float> model;
    /**
     * The level as a fraction of the range, 0 to 1.
     */
    protected float level;
    private final float minDb;
    private final float rangeDb;
    private final ColorScheme colors = new ColorScheme();
    private final RectF onRect = new RectF();
    private float squareSize;
    private final boolean horizontal;

    public BarMeter(ScreenManager context, Gauge gauge) {
        this(context, gauge, false);
    }

    /**
     * A meter over the range of the gauge, lying along its width where horizontal.
     */
    public BarMeter(ScreenManager context, Gauge gauge, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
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

    /**
     * A meter along the orientation whose level is the bound value's place on its scale, from 0
     * to 1.
     */
    public BarMeter(ScreenManager context, Orientation orientation) {
        super(context);
        minDb = 0f;
        rangeDb = 1f;
        horizontal = orientation == Orientation.HORIZONTAL;
        colors.loadColors(scratch.styles.find("meter"));
    }

    /**
     * Shows the value's place on its scale; a value without a scale is taken as the level itself.
     */
    public void bind(ValueModel<Float> value) {
        model = value;
        source = null;
        setEnabled(value != null);
        updateLevel();
    }

    public void bind(MappedParameter source) {
        this.source = source;
        this.model = null;
        setEnabled(source != null);
        updateLevel();
    }

    public final void detach() {
        bind((MappedParameter) null);
    }

    public final void setSquareSize(float size) {
        squareSize = size;
    }

    /**
     * Reads the source into {@link #level}; with no source the level stays as it was.
     */
    public void updateLevel() {
        if (model != null) {
            final Float value = model.getValue();
            final ColorValue scale = model.getStyle();
            if (value != null)
                level = Math.min(1f, Math.max(0f, scale != null ? scale.normalize(value) : value));
            return;
        }
        final MappedParameter parameter;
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
        model = null;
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
        if (horizontal) {
            batch.draw(whiteRegion, boundsX, boundsY, level * boundsWidth, boundsHeight);
            return;
        }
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
