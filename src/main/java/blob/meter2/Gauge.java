package blob.meter2;

import blob.bound.Parameter;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.widget.Widget;

/**
 * Small level gauge: the value of its parameter, as a position on its scale, fills the gauge from
 * the bottom (vertical) or from the left (horizontal); the rest is drawn in the off colour.
 */
public final class Gauge extends Widget {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final ColorValue format;
    private final ColorScheme colors = new ColorScheme();
    private Parameter parameters;
    private int orientation = VERTICAL;

    public Gauge(ScreenManager screenManager) {
        this(screenManager, null);
    }

    public Gauge(ScreenManager screenManager, ColorValue format) {
        super(screenManager);
        this.format = format;
        colors.loadColors(scratch.styles.find("meter"));
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * A null parameter disables the gauge.
     */
    public final void setParameters(Parameter parameters) {
        this.parameters = parameters;
        setEnabled(parameters != null);
    }

    @Override
    public final void dispose() {
        parameters = null;
    }

    @Override
    public final void draw(SpriteRenderer spriteBatch, float parentAlpha) {
        if (!enabled || !isVisible()) return;
        float level = 0f;
        if (parameters != null) {
            level = parameters.getValue();
            if (format != null) {
                level = format.normalize(level);
            }
            level = Math.min(1.0f, Math.max(0.0f, level));
        }
        spriteBatch.setColor(colors.greenOff);
        spriteBatch.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        spriteBatch.setColor(colors.greenOn);
        if (orientation == VERTICAL) {
            spriteBatch.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight * level);
        } else {
            spriteBatch.draw(whiteRegion, boundsX, boundsY, boundsWidth * level, boundsHeight);
        }
    }
}
