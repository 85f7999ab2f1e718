package blob.curves;

import blob.aca.DiagramBase;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.expander.ExpanderState;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.mesh.MeshBuilder;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.modules.ModuleState;
import blob.processing.ProcessContext;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.sources.Source;
import blob.style.ColorValue;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

/**
 * The transfer curve of a module over its area: the subclass lays the curve's path and its
 * draggable handles out from the module's values in layoutHandles, and writes the values back when
 * a handle is dragged. Positions along both axes are normalized on the area's range.
 */
public abstract class CurveView extends DiagramBase {

    /**
     * Output level for an input level.
     */
    public interface Curve {
        float apply(float input);
    }

    /**
     * Where the curve is drawn, and the scale of the values along both of its axes.
     */
    public static final class Area {
        public final RectangleF bounds = new RectangleF();
        public ColorValue range;

        public void setRange(ColorValue range) {
            this.range = range;
        }
    }

    public final Area area = new Area();
    protected Curve curve;
    private PolygonRegion path;

    public CurveView(ScreenManager screen, boolean touchDraw) {
        super(screen, touchDraw);
    }

    public abstract void attachSource(Source source, ProcessContext<?> context);

    public abstract void bindModule(ModuleState data, Source source, ProcessContext<?> context);

    public abstract void onHandleMove(int id, Handle handle, float x, float y, float rawX, float rawY);

    public abstract void layoutHandles();

    /**
     * A channel bind is handled as a route change with the channel's own parameter control.
     */
    @Override
    public void bindTrackSource(Channel channel, ChannelController<?> controller) {
        onRouteChanged(channel.getParamControl(), channel, controller);
    }

    /**
     * Shows the control's values as an expander module; without a control the view is disabled.
     */
    @Override
    public void onRouteChanged(ParamControl control, Channel channel, ChannelController<?> controller) {
        if (control == null) {
            setEnabled(false);
            return;
        }
        bindModule(ExpanderState.of(control), null, null);
    }

    public final void setCurve(Curve curve) {
        this.curve = curve;
    }

    @Override
    protected void updateLayout() {
        area.bounds.set(boundsX, boundsY, boundsWidth, boundsHeight);
        if (area.range != null) {
            layoutHandles();
        }
    }

    /**
     * The value's position on the area's range, from 0 to 1.
     */
    protected final float normalized(ValueModel<Float> value) {
        return Math.max(0f, Math.min(1f, area.range.normalize(value.getValue())));
    }

    /**
     * An amount of the second value as a part of the first value's whole range.
     */
    protected final float normalizedSpan(ValueModel<Float> scale, ValueModel<Float> amount) {
        ColorValue range = scale.getStyle() != null ? scale.getStyle() : area.range;
        float base = range.denormalize(0f);
        return range.normalize(base + amount.getValue()) - range.normalize(base);
    }

    /**
     * Sets the value to the position along the width.
     */
    protected final void dragX(ValueModel<Float> value, float x) {
        float position = (x - area.bounds.x) / Math.max(1f, area.bounds.width);
        position = Math.max(0f, Math.min(1f, position));
        value.update(area.range.denormalize(area.range.snap(position)), this);
    }

    /**
     * Sets the amount to the vertical distance of y from the point of the reference value.
     */
    protected final void dragY(ValueModel<Float> reference, ValueModel<Float> amount, float y) {
        float offset = (y - (area.bounds.y + toY(normalized(reference)))) / Math.max(1f, area.bounds.height);
        float base = area.range.denormalize(0f);
        amount.update(area.range.denormalize(offset + area.range.normalize(base)) - base, this);
    }

    protected final MeshBuilder newPath(int segments) {
        return new MeshBuilder(segments);
    }

    protected final float toX(float position) {
        return position * area.bounds.width;
    }

    protected final float toY(float position) {
        return position * area.bounds.height;
    }

    /**
     * The point on the left edge at the position up the area.
     */
    protected final PointF origin(float position) {
        return new PointF(area.bounds.x, area.bounds.y + toY(position));
    }

    protected final void placeHandle(int id, float x, float y) {
        setHandle(id, x - boundsX, y - boundsY);
    }

    protected final void setPath(MeshBuilder builder) {
        path = builder.build(whiteRegion);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        super.draw(renderer, parentAlpha);
        if (path != null) {
            renderer.draw(path, 0f, 0f);
        }
    }
}
