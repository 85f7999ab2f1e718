/*
 * Draws a meter needle as a thin polygon rotated to an angle taken from the bound parameter.
 * onBoundsChanged sets the needle length and the pivot point, then rebuilds the geometry at the
 * stored angle. Each draw converts the value to dB and finds the matching range stop. It maps the
 * value's position within that stop onto the paired angle band, then calls updateAngle to rebuild
 * the ray and its polygon before drawing it at the pivot.
 */
package blob.meter2;

import blob.annotation.PropertyValue;
import blob.clrouting.Dimens;
import blob.mesh.NinePatchBuilder;
import blob.math.FloatUtil;
import blob.widget.Widget;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.bound.MappedParameter;
import blob.color.ColorPacking;
import blob.scale.CurveSegment.CurveSegmentBuilder;
import blob.format.Renderer;
import blob.geometry.PointF;
import blob.stage.ScreenManager;

public class Needle extends Widget {
    public float scale;
    private com.badlogic.gdx.graphics.g2d.PolygonRegion sprite;
    private float color;
    private PointF pivot;
    private float tipX, tipY;
    public MappedParameter value;
    public Ranges ranges;
    private float length;
    public float width;
    private float angle;
    private final PointF intersection = new PointF(0, 0);
    private final NinePatchBuilder rayCast = new NinePatchBuilder(1);

    public Needle(ScreenManager context) {
        super(context);
        scale = 1;
        // The default colour is opaque black until setColor supplies a style string.
        color = ColorPacking.rgbaToPackedFloat(0, 0, 0, 255);
        pivot = new PointF(0, 0);
    }

    public static final class Ranges {
        final CurveSegmentBuilder[] rangeBands;
        final CurveSegmentBuilder[] rangeStops;

        /**
         * The first argument becomes rangeStops and the second rangeBands; index i of one pairs
         * with index i of the other.
         */
        public Ranges(CurveSegmentBuilder[] rr, CurveSegmentBuilder[] bb) {
            rangeStops = rr;
            rangeBands = bb;
        }
    }

    @Override
    public final void dispose() {
        this.value = null;
    }

    @PropertyValue
    public final void setColor(String s) {
        this.color = ColorPacking.parsePackedFloat(s);
    }

    @PropertyValue
    public final void setPivotY(@PropertyValue float py) {
        // The pivot is centred horizontally; the new point takes effect at the next
        // onBoundsChanged, which reads it.
        this.pivot = new PointF(0.5f, py);
    }

    @Override
    public void onBoundsChanged() {
        // The length is half the smaller side times scale, e.g. bounds of 100 by 60 with scale 1
        // give 30.
        length = Math.min(boundsWidth, boundsHeight) * scale * 0.5f;
        tipX = boundsX + boundsWidth * pivot.x;
        tipY = boundsY + boundsHeight * pivot.y;
        // The geometry depends on length and boundsHeight, so it is rebuilt at the current angle.
        updateAngle(this.angle);
    }

    @Override
    public final void draw(SpriteRenderer spriteBatch, float parentAlpha) {
        if (!enabled) {
            return;
        }
        if (DebugConfig.debugEnabled) {
            this.drawOutline(spriteBatch);
        }
        MappedParameter src = this.value;
        if (src != null) {
            float f = src.getValue();
            final Renderer u;
            if ((u = src.unit) != null) {
                f = u.toDb(f);
            }
            final Ranges r = ranges;
            int i;
            // Stops at the first stop that contains the value or starts above it; if none does, i
            // runs past the end and is clamped to the last stop. ranges must be set and hold at
            // least one stop.
            for (i = 0; i < r.rangeStops.length; ++i) {
                final CurveSegmentBuilder s = r.rangeStops[i];
                if (f < s.start) {
                    break;
                }
                if (s.contains(f)) {
                    break;
                }
            }
            i = Math.min(r.rangeStops.length - 1, i);
            final CurveSegmentBuilder s = r.rangeStops[i];
            // Example: stop -20..0 paired with band 110..30, value -10 gives 0.5 and an angle of
            // 70. Values below the first stop clamp to its band start.
            f = FloatUtil.clamp01((f - s.start) / (s.end - s.start));
            final CurveSegmentBuilder b = r.rangeBands[i];
            updateAngle(b.start + (b.end - b.start) * f);
        }
        spriteBatch.setColor(color);
        spriteBatch.draw(sprite, tipX, tipY);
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

    private void updateAngle(float a) {
        angle = a;
        // Converts degrees to radians before taking cosine and sine for the tip vector.
        double ra = a * 0.017453292519943295;
        final float di = Dimens.unit;
        float vx = (float) (length * Math.cos(ra));
        float vy = (float) (length * Math.sin(ra));
        final float tw = boundsHeight * width;
        // The tip vector and a horizontal segment from -length to length at height boundsHeight
        // times width go to FloatUtil.intersectSegments. A returned point becomes the ray's other
        // end; a null result makes the origin the other end.
        final PointF p = FloatUtil.intersectSegments(vx, vy,
                0, 0, -length, tw, length, tw, intersection);
        if (p != null) {
            rayCast.setRay(vx, vy, p.x, p.y, di * 1.5f);
        } else {
            rayCast.setRay(vx, vy, 0, 0, di * 1.5f);
        }
        // The polygon region is built once from the builder; later calls only update the builder
        // rather than creating a new region.
        if (sprite == null) {
            sprite = rayCast.build(whiteRegion);
        } else {
            rayCast.update();
        }
    }
}
