/*
 * Lays out and draws six numeric scale labels beside a Meter, reading the meter's segments, row
 * counts and row spacing. Labels are created once, tinted from the style's colour. Each
 * onBoundsChanged computes a value and row for each label, sets the text with no decimals and
 * places the label centred on that row. The meter's layout fields are read here, so the meter must
 * be laid out before this widget.
 */
package blob.meter2;

import blob.clrouting.Dimens;
import blob.act.TextLabel;
import blob.util.Pair;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.scale.CurveSegment;
import blob.fontcache.TextRenderer;
import blob.stage.ScreenManager;
import blob.util.ValueFormat;

/**
 * Display labels for a Meter.
 */
public final class ScaleLabels extends Widget {
    final Meter<?> gauge;
    private final TextLabel[] labelViews = new TextLabel[6];

    public ScaleLabels(ScreenManager context, ParameterMeter g) {
        this(context, g, "label meter");
    }

    public ScaleLabels(ScreenManager context, Meter<?> g, String styleName) {
        super(context);
        // Shifts the labels one unit down and 14 layout units across from the default position.
        position.y = -1f;
        position.x = Dimens.unit * 14;
        gauge = g;
        CssStyles.StyleDecl m = scratch.styles.find(styleName);
        final float color = ColorPacking.parsePackedFloat(m.get("color"));
        for (int i = 0; i < labelViews.length; ++i) {
            TextLabel v;
            v = new TextLabel(context, "", 0, 1);
            v.setTintPacked(color);
            v.setSizeIndex(TextRenderer.microSize);
            labelViews[i] = v;
        }
    }

    @Override
    public final void onBoundsChanged() {
        Meter<?> g = gauge;
        // Label positions: the start of the left segment, the middle and end of the mid segment,
        // and 20, 50 and 80 percent of the right segment. Row offsets stack the segments, left
        // from 0, mid after leftCount, right after leftCount plus midCount.
        final Pair<Integer, Float>[] ls = new Pair[]
                {
                        makeLabel(g.leftSegment, g.leftCount, 0.0f, 0),
                        makeLabel(g.midSegment, g.midCount, 0.5f, g.leftCount),
                        makeLabel(g.midSegment, g.midCount, 1.0f, g.leftCount),
                        makeLabel(g.rightSegment, g.rightCount, 0.2f, g.leftCount + g.midCount),
                        makeLabel(g.rightSegment, g.rightCount, 0.5f, g.leftCount + g.midCount),
                        makeLabel(g.rightSegment, g.rightCount, 0.8f, g.leftCount + g.midCount),
                };
        for (int j = 0; j < ls.length; ++j) {
            final Pair<Integer, Float> pair = ls[j];
            // Centres a row-high label on the row; with row 5, startSpan 8 and startOffset 2 this
            // gives boundsY plus 50 minus 4.
            final float y = g.boundsY + (pair.first * (g.startSpan + g.startOffset)) - g.startSpan * 0.5f;
            TextLabel v = labelViews[j];
            Widget w = v;
            v.setText(ValueFormat.formatFixed(pair.second, 0, false));
            w.layout(boundsX, y, boundsWidth, g.startSpan);
        }
    }

    /**
     * Example: end 0, step 3, span 10, count 10 and t 0.5 give a step index of 5, a value of -15
     * and a row of 5 plus offset. Both indices are rounded separately, so value and row come from
     * different scales.
     */
    private static Pair<Integer, Float> makeLabel(CurveSegment.CurveSegmentBuilder s, int c, float t, int offset) {
        int u;
        u = Math.round(s.span * t);
        final float value = s.end - s.step * u;
        u = Math.round(c * t);
        final Pair<Integer, Float> vv = new Pair<>(u + offset, value);
        return vv;
    }

    @Override
    public final void draw(SpriteRenderer spriteBatch, float parentAlpha) {
        for (int i = 0; i < labelViews.length; ++i) {
            labelViews[i].draw(spriteBatch, parentAlpha);
        }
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

    @Override
    public final void dispose() {
    }
}
