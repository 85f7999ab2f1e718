package blob.meter2;

import blob.clrouting.Dimens;
import blob.gauge.Gauge;
import blob.mixer20.ChannelController;
import blob.render.SpriteRenderer;
import blob.scale.CurveSegment.CurveSegmentBuilder;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Level meter over a scale of three zones, each split into ticks counted from the top: the upper
 * zone (left), the middle and the lower zone (right); the renderer draws the level as a bar or as
 * ticks lit from the bottom.
 */
public abstract class Meter<T> extends Widget {
    public CurveSegmentBuilder leftSegment = new CurveSegmentBuilder(-6f, 0f, 1.5f);
    public CurveSegmentBuilder midSegment = new CurveSegmentBuilder(-18f, -6f, 3f);
    public CurveSegmentBuilder rightSegment = new CurveSegmentBuilder(-60f, -18f, 6f);
    public int leftCount, midCount, rightCount;
    /**
     * Height of one tick and the gap above it.
     */
    public float startSpan, startOffset;
    public final String title;
    protected final ChannelController<?> controller;
    protected final Renderer<T> renderer;
    protected final ColorScheme colors = new ColorScheme();
    protected T source;
    /**
     * The level of the source in dB, as last read by {@link #updateSource()}.
     */
    protected float minAngle = Float.NEGATIVE_INFINITY;
    /**
     * Width of the drawn bar, from the left edge of the bounds.
     */
    protected float zeroAngle;
    private float meterWidth, meterHeight;

    protected Meter(ScreenManager context, ChannelController<?> controller, int publicType, Factory<T> factory) {
        this(context, controller, publicType, factory, null);
    }

    protected Meter(ScreenManager context, ChannelController<?> controller, int publicType, Factory<T> factory, String title) {
        super(context);
        this.controller = controller;
        this.title = title;
        this.renderer = factory.createRenderer(publicType);
        colors.loadColors(scratch.styles.find("meter"));
        updateCounts();
    }

    /**
     * Reads the level of the source into {@link #minAngle} and hands the source to the renderer.
     */
    protected abstract void updateSource();

    /**
     * The colours the meter is drawn in, from the "meter" style.
     */
    public final ColorScheme getStyles() {
        return colors;
    }

    public void setSource(T source) {
        this.source = source;
        setVisible(source != null);
        renderer.setSource(source);
        updateSource();
    }

    public final void setGauge(Gauge gauge) {
        leftSegment = gauge.getUpperZone();
        midSegment = gauge.getMiddleZone();
        rightSegment = gauge.getLowerZone();
        updateCounts();
        onBoundsChanged();
    }

    public final void setMeterWidth(float width) {
        meterWidth = width;
        onBoundsChanged();
    }

    public final void setMeterHeight(float height) {
        meterHeight = height;
        onBoundsChanged();
    }

    private void updateCounts() {
        leftCount = leftSegment.span;
        midCount = midSegment.span;
        rightCount = rightSegment.span;
    }

    private float barWidth() {
        return meterWidth > 0f ? Math.min(meterWidth, boundsWidth) : boundsWidth;
    }

    private float barHeight() {
        return meterHeight > 0f ? Math.min(meterHeight, boundsHeight) : boundsHeight;
    }

    /**
     * The y of a position on the meter, from 0 at its bottom to 1 at its top.
     */
    public final float valueToAngle(float position) {
        return boundsY + (1f - position) * barHeight();
    }

    /**
     * Position of the value on the scale in ticks from the bottom, 0 to the tick count.
     */
    final float litTicks(float value) {
        if (value <= rightSegment.start)
            return 0f;
        if (value < rightSegment.end)
            return position(rightSegment, rightCount, value);
        if (value < midSegment.end)
            return rightCount + position(midSegment, midCount, value);
        if (value < leftSegment.end)
            return rightCount + midCount + position(leftSegment, leftCount, value);
        return leftCount + midCount + rightCount;
    }

    private static float position(CurveSegmentBuilder segment, int count, float value) {
        final float range = segment.end - segment.start;
        if (range == 0f)
            return 0f;
        return Math.max(0f, Math.min(count, (value - segment.start) / range * count));
    }

    @Override
    public void onBoundsChanged() {
        zeroAngle = barWidth();
        final int total = leftCount + midCount + rightCount;
        if (total == 0) {
            startSpan = 0f;
            startOffset = 0f;
            return;
        }
        startOffset = Dimens.line;
        startSpan = Math.max(0f, (barHeight() - startOffset * (total - 1)) / total);
    }

    @Override
    public void draw(SpriteRenderer batch, float parentAlpha) {
        if (!visible)
            return;
        updateSource();
        renderer.draw(this, batch);
    }

    @Override
    public void dispose() {
        super.dispose();
        source = null;
        renderer.setSource(null);
    }

    /**
     * Gives the renderer for a metering style.
     */
    public interface Factory<T> {
        Renderer<T> createRenderer(int publicType);
    }

    /**
     * Draws a meter's level.
     */
    public interface Renderer<T> {
        void setSource(T source);

        void draw(Meter<T> meter, SpriteRenderer batch);
    }

    /**
     * Draws the level as one bar from the bottom, green in the lower zone, yellow in the middle,
     * red in the upper.
     */
    public static class BarRenderer<T> implements Renderer<T> {
        private boolean active;

        @Override
        public void setSource(T source) {
            active = source != null;
        }

        @Override
        public void draw(Meter<T> meter, SpriteRenderer batch) {
            final ColorScheme c = meter.colors;
            final float x = meter.boundsX;
            final float width = meter.zeroAngle;
            final float height = meter.barHeight();
            final int total = meter.leftCount + meter.midCount + meter.rightCount;
            if (total == 0)
                return;
            final float dark = total - (active ? meter.litTicks(meter.minAngle) : 0f);
            final float[] ends = {meter.leftCount, meter.leftCount + meter.midCount, total};
            final float[] on = {c.redOn, c.yellowOn, c.greenOn};
            final float[] off = {c.redOff, c.yellowOff, c.greenOff};
            float from = 0f;
            for (int i = 0; i < ends.length; i++) {
                final float to = ends[i];
                final float edge = Math.max(from, Math.min(to, dark));
                final float y0 = meter.boundsY + from / total * height;
                final float y1 = meter.boundsY + edge / total * height;
                final float y2 = meter.boundsY + to / total * height;
                batch.setColor(off[i]);
                batch.draw(meter.whiteRegion, x, y0, width, y1 - y0);
                batch.setColor(on[i]);
                batch.draw(meter.whiteRegion, x, y1, width, y2 - y1);
                from = to;
            }
        }
    }

    /**
     * Draws the level as a column of ticks, lit from the bottom up to the level.
     */
    public static class TickRenderer<T> implements Renderer<T> {
        private boolean active;

        @Override
        public void setSource(T source) {
            active = source != null;
        }

        @Override
        public void draw(Meter<T> meter, SpriteRenderer batch) {
            final ColorScheme c = meter.colors;
            final float x = meter.boundsX;
            final float width = meter.zeroAngle;
            final int left = meter.leftCount, mid = meter.leftCount + meter.midCount;
            final int total = mid + meter.rightCount;
            final float level = active ? meter.litTicks(meter.minAngle) : 0f;
            for (int i = 0; i < total; i++) {
                final boolean lit = total - 1 - i < level;
                final float color;
                if (i < left)
                    color = lit ? c.redOn : c.redOff;
                else if (i < mid)
                    color = lit ? c.yellowOn : c.yellowOff;
                else
                    color = lit ? c.greenOn : c.greenOff;
                batch.setColor(color);
                batch.draw(meter.whiteRegion, x, meter.boundsY + i * (meter.startSpan + meter.startOffset), width, meter.startSpan);
            }
        }
    }
}
