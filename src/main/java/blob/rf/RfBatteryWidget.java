/*
 * Draws a battery gauge for one device channel: a row or column of cells inside a rounded outline,
 * with a terminal nub at one end and an optional rounded overlay. A channel or data source is
 * watched through a GuardedHandler, and each change resolves the route to a DeviceChannel whose
 * active, battery level and battery warning models are then observed. Level and warning changes
 * recompute how many cells are lit and the colours. Active-value changes and bounds changes
 * recompute the geometry in onBoundsChanged, which draw then only reads. Without a route the
 * widget is disabled and draws nothing.
 */
package blob.rf;

import blob.clrouting.Dimens;
import blob.layout6.AspectRatioBox;
import blob.frame.Frame;
import blob.listener.GuardedHandler;
import blob.mesh.NinePatchBuilder;
import blob.stage.ScreenManager;
import blob.routing16.DeviceRoute;
import blob.devices.DeviceChannel;
import blob.css.CssStyles.StyleDecl;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.color.ColorPacking;
import blob.param.ParamFactory;
import blob.geometry.RectangleF;
import blob.channel.Channel;
import blob.data.DsChannel;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public final class RfBatteryWidget extends Widget implements ChangeListener, ValueListener {

    private final RfBatteryStyle style;
    /**
     * Default count until bindModel derives it from the level style's step.
     */
    int segmentCount = 5;
    /**
     * Number of cells painted in the level colour, recomputed in dataChanged.
     */
    int litSegments = 3;
    /**
     * Inner area of the laid-out frame, inset by one dp on each side; draw places the outline,
     * terminal and overlay relative to it.
     */
    private final RectangleF bounds = new RectangleF();
    private float barWidth;
    private float barHeight;
    private float cellWidth;
    private float cellHeight;
    private float gap;
    private float originX;
    private float originY;
    private boolean muted;
    private float cornerRadius;
    /**
     * Colour of the outline and terminal: borderColor normally, muteColor while the warning value
     * is true.
     */
    private float fillColor;
    /**
     * Colour of lit cells: warnColor while the model reports a warning, otherwise the style's
     * color.
     */
    private float emptyColor;
    /**
     * True when the bounds are taller than wide; selects a column of cells with the terminal at
     * the low y edge instead of a row with the terminal at the right edge.
     */
    private boolean vertical;

    private PolygonRegion region;
    /**
     * Re-runs layout only once the widget has a width, because onBoundsChanged both reads the
     * active value and rebuilds the overlay region from it.
     */
    private final ChangeListener<Boolean> muteListener = (value, source) -> {
        if (boundsWidth > 0)
            onBoundsChanged();
    };

    /**
     * Watches the given data source directly and resolves its current route at once.
     */
    public final void bindData(final DsChannel d) {
        data = d;
        binding = new GuardedHandler("rf", this);
        binding.attach(d.node);
        onValueChanged(null, null, null);
    }

    /**
     * Shows the device on the channel's route: the channel's resources are watched for route
     * changes where the channel has them.
     */
    public final void setChannel(final Channel channel) {
        // Drops the watcher of any previous channel so only one node notifies this widget.
        if (binding != null) {
            binding.detach();
            binding = null;
        }
        data = new DsChannel(channel.resources);
        data.route = channel.route;
        // Without resources nothing is watched, so only the route captured here is ever shown.
        if (channel.resources != null) {
            binding = new GuardedHandler("rf", this);
            binding.attach(data.node);
        }
        // Resolves the current route immediately instead of waiting for the first change.
        onValueChanged(null, null, null);
    }

    @Override
    public final void onValueChanged(final ParameterNode s, final String p, final Object c) {
        // Listeners of the previously bound model are removed first, so a rebind never leaves this
        // widget registered twice.
        unbindListeners();
        if (data == null) {
            return;
        }
        DeviceRoute ref;
        if ((ref = data.route) == null) {
            // No route means disabled, so draw returns early; the old listeners stay removed.
            setEnabled(false);
            return;
        }
        bindModel(ref.device);
    }

    public final void bindModel(final DeviceChannel m) {
        model = m;
        muteProperty = model.active;
        levelProperty = model.batteryLevel;
        warnProperty = model.batteryWarning;
        // One cell per step of the level's style: a step of 0.2 gives round(1 / 0.2) = 5 cells.
        segmentCount = Math.round(1 / levelProperty.getStyle().step);
        warnProperty.addListener(this);
        muteProperty.addListener(muteListener);
        levelProperty.addListener(this);

//        force refresh style
        dataChanged(levelProperty.getValue(), null);
        // Takes the same path as a live change of the active value, so an already laid-out widget
        // rebuilds its overlay for the new model.
        muteListener.dataChanged(muteProperty.getValue(), null);
        setEnabled(true);
    }

    /**
     * Sets the preferred width, the same as setWidth.
     */
    public final void setPreferredWidth(final float width) {
        setWidth(width);
    }

    @Override
    public final void onBoundsChanged() {
        vertical = boundsHeight > boundsWidth;
        final Frame frame = new Frame(context);
        AspectRatioBox ratioBox;
        // The two ratio ranges are inverses of each other (0.3125 = 1 / 3.2, 0.4 = 1 / 2.5), so a
        // column has the same shape as a row turned on its side.
        if (vertical) {
            ratioBox = new AspectRatioBox(0).setRatioRange(.3125f, .4f);
        } else {
            ratioBox = new AspectRatioBox(0).setRatioRange(2.5f, 3.2f);
        }
        ratioBox.addChild(frame);
        // After this layout the battery is drawn inside the frame's bounds; the widget's own
        // bounds only serve as the space the frame is fitted into.
        ratioBox.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        final float border = Dimens.dp;
        final float cBd = frame.boundsX + border, iBd = frame.boundsY + border, cBw = frame.boundsWidth - 2 * border, cBh = frame.boundsHeight - 2 * border;
        bounds.x = cBd;
        bounds.y = iBd;
        bounds.width = cBw;
        bounds.height = cBh;
        final float mB = Math.max(cBw, cBh);
        // The radius is 1% of the longer side but never below 1.5 dp; for a 300-unit side that is
        // max(3, 1.5 dp).
        cornerRadius = Math.max(mB * 0.01f, Dimens.dp * 1.5f);
        gap = 0;
        muted = muteProperty.getValue();
        // The rounded overlay region is built only while the active value is false, and draw
        // paints it only then; otherwise a blank region is kept.
        if (muted) {
            region = context.game.getTextRenderer().blankRegion;
        } else {
            final NinePatchBuilder nine = new NinePatchBuilder(1);
            nine.addRoundedRect(cornerRadius, cornerRadius, cBw - cornerRadius, cBh - cornerRadius, Dimens.dp * 1.5f);
            region = nine.build(whiteRegion);
        }
        // Small batteries, whose longer side is at most 50 dp, get no gap between cells. Above
        // that, the gap is 2% of the longer side but at least 2 dp, e.g. 200 dp gives max(2 dp, 4
        // dp) = 4 dp.
        if (mB / Dimens.dp > 50) {
            gap = Math.max(Dimens.dp * 2f, mB * 0.02f);
        }
        // barWidth and barHeight size the battery terminal
        if (vertical) {
            barHeight = mB * .073f;
            barWidth = mB * 0.1836692f;
            // Cells share the length left after n + 1 gaps, the terminal and one corner radius.
            cellHeight = (cBh - (segmentCount + 1) * gap - barHeight - cornerRadius) / segmentCount;
            originX = cBd + gap + cornerRadius;
            // Cells start past the terminal, which draw places at the low y edge.
            originY = iBd + gap + cornerRadius + barHeight;
            cellWidth = cBw - 2 * cornerRadius - 2 * gap;
        } else {
            barWidth = mB * .073f;
            barHeight = mB * 0.1836692f;
            // Example: inner width 300, 5 cells, gap 4, terminal 300 × 0.073 = 21.9 and radius 3
            // give (300 − 24 − 21.9 − 3) / 5 = 50.22 per cell.
            cellWidth = (cBw - (segmentCount + 1) * gap - barWidth - cornerRadius) / segmentCount;
            originX = cBd + gap + cornerRadius;
            originY = iBd + gap + cornerRadius;
            cellHeight = cBh - 2 * cornerRadius - 2 * gap;
        }
    }

    @Override
    public final void draw(final SpriteRenderer b, final float l) {
        if (!enabled) {
            return;
        }
        final float x = this.bounds.x, y = this.bounds.y, w = this.bounds.width, h = this.bounds.height;
        if (vertical) {
            // The index falls as y grows, so the highest index sits next to the terminal and the
            // lit cells (low indices) sit at the far end.
            float cDy = originY;
            for (int i = segmentCount - 1; i >= 0; i--) {
                // Cells below litSegments get the level colour; the rest get the style background.
                b.setColor(i < litSegments ? emptyColor : style.backgroundColor);
                b.draw(whiteRegion, originX, cDy, cellWidth, cellHeight);
                cDy += cellHeight + gap;
            }
            b.setColor(fillColor);
            // The outline leaves out the terminal strip, which is drawn next as a solid bar
            // centred on the width.
            drawBorder(b, x, y + barHeight, w, h - barHeight, cornerRadius);
            b.draw(whiteRegion, x + w * .5f - barWidth * .5f, y, barWidth, barHeight);
        } else {
            float cDx = originX;
            // Index 0 is at the left, away from the terminal at the right, so lit cells fill from
            // the left.
            for (int i = 0; i < segmentCount; i++) {
                b.setColor(i < litSegments ? emptyColor : style.backgroundColor);
                b.draw(whiteRegion, cDx, originY, cellWidth, cellHeight);
                cDx += cellWidth + gap;
            }
            b.setColor(fillColor);
            drawBorder(b, x, y, w - barWidth, h, cornerRadius);
            // The terminal sits one dp in from the right edge and is centred vertically.
            b.draw(whiteRegion, x + w - barWidth - Dimens.dp, y + h * .5f - barHeight * .5f, barWidth, barHeight);
        }
        // The overlay is drawn at the inner area's corner in muteColor, and only while the active
        // value was false at the last layout.
        if (!muted) {
            b.setColor(style.muteColor);
            b.draw(region, x, y);
        }
    }


    private GuardedHandler binding;
    private ValueModel<Integer> levelProperty;
    /**
     * Starts as a false placeholder so onBoundsChanged can read it before any model is bound.
     */
    private ValueModel<Boolean> muteProperty = ParamFactory.create(Boolean.FALSE);
    private ValueModel<Boolean> warnProperty;
    private DeviceChannel model;
    private DsChannel data;

    public RfBatteryWidget(ScreenManager sm) {
        super(sm);
        // Blank region until the first layout decides whether the overlay is needed.
        region = sm.game.getTextRenderer().blankRegion;
        StyleDecl widgetStyle = scratch.styles.find("rf-battery");
        style = new RfBatteryStyle(widgetStyle);
        // The initial colours are the non-warning ones until dataChanged runs.
        fillColor = style.borderColor;
        emptyColor = style.color;
    }

    private void unbindListeners() {
        // All three properties are set together in bindModel, so a non-null level means all three
        // listeners are registered.
        if (levelProperty != null) {
            warnProperty.removeListener(this);
            levelProperty.removeListener(this);
            muteProperty.removeListener(muteListener);
        }
    }

    @Override
    public final void dispose() {
        unbindListeners();
        if (binding != null) {
            binding.detach();
        }
    }

    public static final class RfBatteryStyle {
        public final float borderColor;
        public final float backgroundColor;
        public final float color;
        public final float muteColor;
        public final float frameColor;
        public final float warnColor;

        public RfBatteryStyle(StyleDecl widgetStyle) {
            this.backgroundColor = ColorPacking.parsePackedFloat(widgetStyle.get("background-color"));
            this.color = ColorPacking.parsePackedFloat(widgetStyle.get("color"));
            this.warnColor = ColorPacking.parsePackedFloat(widgetStyle.get("warn-color"));
            this.muteColor = ColorPacking.parsePackedFloat(widgetStyle.get("mute-color"));
            this.borderColor = ColorPacking.parsePackedFloat(widgetStyle.get("border-color"));
            // Same value as borderColor.
            this.frameColor = this.borderColor;
        }
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        final int i = levelProperty.getValue();
        final ColorValue value = levelProperty.getStyle();
        // If normalize returns 0.6 and step is 0.2, round(0.6 / 0.2) = 3 cells are lit.
        litSegments = Math.round(value.normalize(i) / value.step);
        emptyColor = model.isWarning() ? style.warnColor : style.color;
        fillColor = warnProperty.getValue() ? style.muteColor : style.borderColor;
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        // Returns false, reporting the touch as not handled.
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
    }
}
