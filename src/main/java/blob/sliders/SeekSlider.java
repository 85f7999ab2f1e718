package blob.sliders;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.math.FloatUtil;
import blob.stage.ScreenManager;
import com.badlogic.gdx.math.Vector2;

/**
 * A seek bar: a track filled up to the value, with a thumb at the end of the fill and a label at
 * each end. Pressing and dragging along the track sets the value; the labels start hidden.
 */
public class SeekSlider extends Effect {
    public final Bar progressBar;
    public final TextLabel valueBar;
    public final TextLabel valueBar2;
    /**
     * Where the thumb sits against the end of the fill, in thumb widths.
     */
    public final Vector2 position = new Vector2();
    public float value;
    private final Chart fill;
    private final Chart thumb;
    private boolean dragging;

    public SeekSlider(ScreenManager context) {
        super(context);
        progressBar = new Bar(context);
        fill = new Chart(context, "slider-fill");
        thumb = new Chart(context, "slider-handle");
        valueBar = new TextLabel(context, "");
        valueBar2 = new TextLabel(context, "");
        valueBar.setVisible(false);
        valueBar2.setVisible(false);
        addChild(progressBar);
        addChild(fill);
        addChild(thumb);
        addChild(valueBar);
        addChild(valueBar2);
    }

    public void setValue(float value) {
        this.value = value;
        placeFill();
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Interactive while the user drags the bar.
     */
    @Override
    public boolean isInteractive() {
        return dragging;
    }

    @Override
    public void onBoundsChanged() {
        progressBar.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        placeFill();
    }

    public void scrollBy(float amount) {
        setValue(value + amount);
    }

    private void placeFill() {
        float part = FloatUtil.clamp(value / progressBar.scale);
        float width = boundsWidth * part;
        fill.layout(boundsX, boundsY, width, boundsHeight);
        float size = boundsHeight;
        thumb.layout(boundsX + width + position.x * size, boundsY + position.y * size, size, size);
    }

    /**
     * The track. The value follows the pointer along it, from 0 at its left end to scale at its
     * right end, in steps of minStep where that is above 0.
     */
    public final class Bar extends Chart {
        public float minStep;
        public float scale = 1f;

        public Bar(ScreenManager context) {
            super(context, "slider");
        }

        public void press(float x, float y, int pointer) {
            drag(x, y);
        }

        public void drag(float x, float y) {
            float part = FloatUtil.clamp(x / Math.max(1f, boundsWidth));
            if (minStep > 0f) {
                part = Math.round(part / minStep) * minStep;
            }
            setValue(part * scale);
        }

        public void release() {
            placeFill();
        }
    }
}
