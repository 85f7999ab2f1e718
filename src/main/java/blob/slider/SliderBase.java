package blob.slider;

import blob.chart.Chart;
import blob.effect.Effect;
import blob.geometry.RectangleF;
import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * Slider over a bound value: a frame, and a handle at the value's place along the frame's longer
 * side. Dragging moves the handle and writes the value through the binding's scale.
 */
public class SliderBase extends Effect implements ChangeListener<Object> {

    /**
     * The slider's frame; keeps the bounds it was last laid out in.
     */
    public static final class Track extends Chart {
        public final RectangleF bounds = new RectangleF(0f, 0f, 0f, 0f);

        public Track(ScreenManager context) {
            super(context, "slider");
        }

        @Override
        public void onBoundsChanged() {
            bounds.x = boundsX;
            bounds.y = boundsY;
            bounds.width = boundsWidth;
            bounds.height = boundsHeight;
        }
    }

    protected final Track frame;
    protected final Chart handle;
    @SuppressWarnings("rawtypes")
    protected ValueModel binding;
    protected float position;
    private boolean dragging;

    public SliderBase(ScreenManager context) {
        super(context);
        frame = new Track(context);
        handle = new Chart(context, "slider-handle");
        addChild(frame);
        addChild(handle);
    }

    @SuppressWarnings("unchecked")
    public void setBinding(@SuppressWarnings("rawtypes") ValueModel binding) {
        if (this.binding != null) this.binding.removeListener(this);
        this.binding = binding;
        if (binding != null) binding.addListener(this);
        dataChanged(null, this);
    }

    public void detach() {
        setBinding(null);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        position = 0f;
        if (binding != null && binding.getStyle() != null && binding.getValue() instanceof Number) {
            ColorValue style = binding.getStyle();
            position = FloatUtil.clamp(style.normalize(((Number) binding.getValue()).floatValue()));
        }
        placeHandle();
    }

    private boolean isVertical() {
        return boundsHeight > boundsWidth;
    }

    private void placeHandle() {
        float size = Math.min(boundsWidth, boundsHeight) * 0.25f;
        if (isVertical()) {
            handle.layout(boundsX, boundsY + (1f - position) * (boundsHeight - size), boundsWidth, size);
        } else {
            handle.layout(boundsX + position * (boundsWidth - size), boundsY, size, boundsHeight);
        }
    }

    @Override
    public void onBoundsChanged() {
        frame.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        placeHandle();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled || binding == null) return false;
        dragging = true;
        touchDragged(x, y);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void touchDragged(float x, float y) {
        if (!dragging || binding == null || binding.getStyle() == null) return;
        ColorValue style = binding.getStyle();
        // Over the handle's travel (the length less the handle), so the handle's middle follows the pointer.
        float t = isVertical() ? 1f - (y - handle.boundsHeight / 2f) / Math.max(1f, boundsHeight - handle.boundsHeight)
                : (x - handle.boundsWidth / 2f) / Math.max(1f, boundsWidth - handle.boundsWidth);
        binding.update(style.denormalize(style.snap(FloatUtil.clamp(t))), this);
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        dragging = false;
    }
}
