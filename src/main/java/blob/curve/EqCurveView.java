/*
 * A response graph for a set of band sources, with draggable handles between adjacent bands and
 * per-band range knobs. setBands wraps each source in channel-entry adapters and passes them to
 * the base graph with a symmetric dB scale. refreshCurve optionally builds a shaded band between a
 * summed peak curve and a summed dip curve, then places the handles and knobs. draw adds handles,
 * the shaded band, a live fill curve built from gain plus meter levels, a frequency label and the
 * knobs. The shared selected field encodes two kinds of selection: values below the band count
 * pick a band, and higher values pick handle selected minus the band count. Touch handling, labels
 * and entry callbacks all branch on that encoding.
 */
package blob.curve;

import blob.add.FrequencyAxis;
import blob.callback.ParamUtils;
import blob.chart.GraphBase;
import blob.color.ColorPacking;
import blob.mixer20.ChannelController;
import blob.entries.BandSource;
import blob.channel.ChannelEntry;
import blob.entries.EntrySource;
import blob.entries.Scales;
import blob.geometry.PointF;
import blob.style.ColorValue;
import blob.math.FloatUtil;
import blob.mesh.MeshBuilder;
import blob.meter2.ParameterMeter;
import blob.meter2.MeterStrip;
import blob.model2.ValueModel;
import blob.processing.Processor;
import blob.range.ParamRange;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.act.OverlayPanel;
import blob.clrouting.Dimens;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

import java.util.List;

/** Extends {@link GraphBase} with EQ knob interaction. */
public final class EqCurveView extends GraphBase {
    public EqCurveView(ScreenManager screen, FrequencyAxis fa, List<String> styles) {
        super(screen, fa, false, 80, styles);
        // The colour is read once from the style sheet and is used only to fill the shaded band.
        backgroundColor = ColorPacking.parsePackedFloat(scratch.styles.find("common-peq-7").getString("background-color"));
    }

    /**
     * This is the graph's scale field cast to ChannelMixer, which is the type createProcessor
     * returns.
     */
    private ChannelMixer curve;
    private BandSource[] bandData = new BandSource[0];
    /**
     * There is one handle per gap between neighbouring bands, and refreshCurve fills in their
     * screen positions.
     */
    private PointF[] ranges = new PointF[0];
    private final float backgroundColor;
    private PolygonRegion fillMesh, curveMesh;
    /**
     * Allocated on the first setBands call only, then reused for every frame's fill curve.
     */
    private float[] curveDb;
    private MeterStrip[] knobs = new MeterStrip[0];
    /**
     * Decided by the first band alone: the shaded band is built only when that band has a lower
     * model.
     */
    private boolean hasLowerBand;
    private final OverlayPanel dbLabel = new OverlayPanel(context);

    /**
     * bandData must not be empty. An empty array throws NegativeArraySizeException when ranges is
     * allocated, and bandData[0] is read as well.
     */
    public final void setBands(BandSource[] bandData, ValueModel<Integer> indexProperty, ChannelController channel) {
        this.bandData = bandData;
        ranges = new PointF[bandData.length - 1];
        // The new knobs are collected in a local array and swapped into the field only after all
        // of them are built.
        var knobs = new MeterStrip[bandData.length];
        for (int i = 0; i < ranges.length; i++) ranges[i] = new PointF(0.0F, 0.0F);
        hasLowerBand = bandData[0].getLowerModel() != null;
        for (int i = 0; i < bandData.length; i++) {
            var meterView = new ParameterMeter(context, channel);
            meterView.setSource(bandData[i].getMeterSource());
            var knob = new MeterStrip(context, meterView);
            var rangeProperty = bandData[i].getRangeModel();
            // A knob panel is shown only when its band has a range model. The knob then listens to
            // that model and is refreshed once so that it starts in step with it.
            if (rangeProperty == null) knob.panel.setVisible(false);
            else {
                knob.range = rangeProperty;
                rangeProperty.addListener(knob);
                knob.refresh();
                knob.panel.setVisible(true);
            }
            // Registers this view on each band's lower model, and refreshState unbinds the same
            // models later.
            bindListener(bandData[i].getLowerModel(), this);
            knobs[i] = knob;
        }
        this.knobs = knobs;
        var property = indexProperty;
        var bandEffects = bandData;
        var tape = new ChannelEntry[bandData.length];
        int insert = 0;
        BandSource previous = null;
        // For example, take three bands where only band 1 has no index model. Band 0 becomes a
        // HalfScaleBand on its own index model. Band 1 becomes a CompressedBand on band 0's index
        // model. Band 2 becomes a BlendChannel of an adapter on its own model and an adapter on
        // band 1's model. The ModeMapper flag is false for a band's own adapter and true for the
        // adapter built from the previous band.
        for (int i = 0; i < bandEffects.length; i++) {
            var band = bandEffects[i];
            if (i == 0) {
                tape[insert++] = new HalfScaleBand(band, i, band.getIndexModel(), new ModeMapper(property, false));
            } else if (band.getIndexModel() == null) {
                tape[insert++] = new CompressedBand(band, i, previous.getIndexModel(), new ModeMapper(property, true));
            } else {
                tape[insert++] = new BlendChannel(
                        new BandBase(band, i, band.getIndexModel(), new ModeMapper(property, false)),
                        new BandBase(previous, i, previous.getIndexModel(), new ModeMapper(property, true)),
                        i);
            }
            previous = band;
        }
        // The entries are given to the base graph together with a DbScale that is built from the
        // same band sources.
        super.setSource(new EntrySource(null, tape), new DbScale(channel, bandData));
        if (this.curveDb == null) this.curveDb = new float[freqs.length];
        curve = (ChannelMixer) this.scale;
    }

    public final void bind(BandSource[] bandData, ValueModel<Integer> indexProperty, ChannelController channel) {
        setBands(bandData, indexProperty, channel);
    }

    /**
     * After the base refresh, each current band's lower model is unbound again.
     */
    @Override
    public final void refreshState() {
        super.refreshState();
        for (var band : bandData)
            unbindListener(band.getLowerModel(), this);
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    @Override
    public final void refreshCurve() {
        super.refreshCurve();
        // For each band the response is converted to power as 10^((dB + lower)/10). The result is
        // added to the peak curve when the lower gain is positive and to the dip curve otherwise,
        // and the other curve receives the unshifted gains through addPowers.
        if (hasLowerBand) {
            var peak = new float[freqs.length];
            var dip = new float[freqs.length];
            float[] shelf = null;
            var voices = entrySet.getBands();
            float[] level = new float[freqs.length];
            int k;
            for (int i = 0; i < voices.length; i++) {
                var lower = bandData[i].getLowerModel();
                float gain = ParamUtils.readFloat(lower);
                var filter = table.bands[i];
                // The same level array is refilled for each band, so each band's values are
                // consumed before the next iteration overwrites them.
                shelf = level;
                k = 0;
                while (k < filter.gains.length) {
                    // For example, with a band gain of -4 dB and a lower gain of +4, this step
                    // gives 10^0 = 1.
                    shelf[k] = (float) Math.pow(10, (filter.gains[k] + gain) / 10);
                    k++;
                }
                if (gain > 0) {
                    curve.addInPlace(peak, shelf);
                    curve.addPowers(dip, filter.gains);
                }
                else {
                    curve.addInPlace(dip, shelf);
                    curve.addPowers(peak, filter.gains);
                }
            }
            // Both sums are converted back to decibels and then offset elementwise by freqs.
            curve.toDecibels(peak);
            curve.toDecibels(dip);
            curve.addInPlace(peak, freqs);
            curve.addInPlace(dip, freqs);
            k = scale.size + 1;
            var builder = new MeshBuilder(k);
            // The mesh starts and ends on this line. For example, with originY 20, plotHeight 200
            // and dbScale 0.5, baseY is 120.
            float baseY = originY + plotHeight * dbScale;
            builder.cursor = baseY;
            builder.moveTo(originX, baseY);
            for (int i = 0; i < freqs.length; i++) {
                // Each point pairs the dip level, set here through the builder's cursor, with the
                // peak level passed to lineTo at the same x.
                builder.cursor = dbAxis.levelToY(dip[i]);
                float step = scale.positions[i] * plotWidth;
                builder.lineTo(originX + step, dbAxis.levelToY(peak[i]));
            }
            builder.lineTo(originX + plotWidth, baseY);
            curveMesh = builder.build(whiteRegion);
        }
        for (int i = 0; i < ranges.length; i++) {
            var property = bandData[i].getIndexModel();
            var color = property.getStyle();
            // Each handle's x comes from the band's index model mapped onto the frequency scale.
            // Its y is fixed just inside the label strip.
            float ratio = bandScale.getXScale().normalize(color.denormalize(color.normalize(property.getValue())));
            var point = ranges[i];
            point.x = originX + ratio * plotWidth;
            point.y = originY + labelSize;
        }
        // Knobs are at least Dimens.minSize tall, otherwise a fraction of the plot height: a
        // 200-high plot gives 80. Each knob sits left of its band by labelSize plus twice
        // Dimens.edge.
        float knobSize = Math.max(Dimens.minSize, plotHeight / 2.5F);
        float y = originY + plotHeight - knobSize;
        float offset = Dimens.edge * 2;
        for (int i = 0; i < knobs.length; i++) {
            var band = table.bands[i];
            knobs[i].layout(band.x - labelSize - offset, y, offset, knobSize);
        }
    }

    @Override
    public final void updateLabel() {
        var shelf = entrySet.getBands();
        // Only handle selections show the label. For example, with 4 bands and selected 5, field
        // is 1, so handle 1 is used.
        if (selected >= shelf.length) {
            int field = selected - shelf.length;
            var property = bandData[field].getIndexModel();
            var color = property.getStyle();
            float ratio = bandScale.getXScale().normalize(color.denormalize(color.normalize(property.getValue())));
            dbLabel.content.setText(bandScale.getXScale().format(ratio));
            float offset = labelSize * 1.2F;
            float width = Dimens.margin * 10;
            // The label width comes to 100 margins: a margin of 2 gives 200.
            width *= 10;
            float x;
            var handle = ranges[field];
            x = handle.x + offset;
            // If the label would cross the plot's right edge, it is moved to the left of the
            // handle with alignment 2. Otherwise it stays on the right with alignment 1.
            if (x + width >= originX + plotWidth) {
                dbLabel.content.setAlign(2);
                x = handle.x - offset - width;
            }
            else dbLabel.content.setAlign(1);
            float y = handle.y - labelSize * 0.55F;
            dbLabel.layout(x, y, width, Dimens.maxSize);
            dbLabel.setVisible(true);
            return;
        }
        dbLabel.setVisible(false);
    }

    /**
     * This override changes nothing and passes the call straight to the base implementation.
     */
    @Override
    public final PolygonRegion buildCurve(float[] path, boolean closed, int style, float left, float base, float thickness) {
        return super.buildCurve(path, closed, style, left, base, thickness);
    }

    @Override
    public final void prepareMesh(MeshBuilder builder) {
        // Every mesh starts at originY + plotHeight.
        builder.cursor = originY + plotHeight;
    }

    @Override
    public final int getCurveCount() {
        return 2;
    }

    /**
     * setBands casts the graph's scale to ChannelMixer, so this factory must keep returning one.
     */
    @Override
    public final Processor createProcessor(int peq, ColorValue color) {
        return new ChannelMixer(peq, color);
    }

    /**
     * Drawing order is base graph, handles with their vertical lines, the shaded band, the live
     * fill, the label, and then the knobs on top.
     */
    @Override
    public final void draw(SpriteRenderer r, float l) {
        super.draw(r, l);
        r.setColor(palette.curveColor);

        var selectables = entrySet.getBands();
        // This is negative while a band is selected, so no handle receives the selected overlay.
        int knob = selected - selectables.length;
        for (int i = 0; i < ranges.length; i++) {
            var handle = ranges[i];
            r.draw(handleRegion, handle.x, handle.y);
            r.draw(whiteRegion, handle.x, originY + labelSize, Dimens.margin * 2, plotHeight - labelSize);
            if (i == knob) r.draw(selectedRegion, handle.x, handle.y);
        }
        if (curveMesh != null) {
            r.setColor(backgroundColor);
            r.draw(curveMesh, 0, 0);
        }
        var bands = table.bands;
        var output = curveDb;
        var buffer = new float[bandData.length];
        var bank = bands;
        for (int i = 0; i < bank.length; i++) {
            var band = bandData[i];
            var mapper = band.getGainModel();
            var color = mapper.getStyle();
            float gain = color.denormalize(color.normalize(mapper.getValue()));
            var parameter = band.getParameter();
            float peak = parameter.getValue();
            var unit = parameter.unit;
            if (unit != null) peak = unit.toDb(peak);
            var lower = band.getLowerModel();
            if (lower != null) {
                float floor = ParamUtils.readFloat(lower);
                // The meter level is clamped toward the lower value. For example, a floor of -6
                // and a level of -10 give -6, and a floor of 5 and a level of 8 give 5. With a
                // gain of 2 and a floor of -6, the stored sum is -4.
                if (floor > 0) peak = Math.max(0, Math.min(peak, floor));
                else peak = Math.min(0, Math.max(peak, floor));
            }
            buffer[i] = gain + peak;
        }
        // curveDb is refilled and a new fill mesh is built on every frame.
        ChannelMixer.sumLevels(bank, buffer, output);
        fillMesh = buildCurve(curveDb, 1, Dimens.margin * 2);
        r.setColor(palette.fillColor);
        r.draw(fillMesh, 0, 0);
        dbLabel.draw(r, l);
        for (int i = 0; i < knobs.length; i++) {
            knobs[i].draw(r, l);
        }
    }

    /**
     * Set when a touch lands away from the handles and a band is picked, and cleared on touchUp.
     */
    boolean dragging;

    @Override
    public final boolean touchDown(float screenX, float screenY, int pointer) {
        super.touchDown(screenX, screenY, pointer);
        // If the base handler has already started a drag, no handle or band is picked here.
        if (dragActive) return true;
        screenX += boundsX;
        screenY += boundsY;
        var shelf = entrySet.getBands();
        for (int i = 0; i < ranges.length; i++) {
            var handle = ranges[i];
            if (isWithin(screenX, screenY, handle.x, handle.y, labelSize)) {
                // dragOffset keeps the distance between the grab point and the handle, and
                // selected stores the handle as band count plus its index.
                dragOffset = handle.x - screenX;
                selected = shelf.length + i;
                updateLabel();
                dragActive = true;
                return true;
            }
        }
        // The search starts near Integer.MAX_VALUE and compares horizontal distance only, so ties
        // keep the earlier band. With no bands, band 0 is picked.
        float nearest = 2.1474836E09F;
        int band = 0;
        for (int i = 0, j = table.bands.length; i < j; i++) {
            float dist;
            if ((dist = Math.abs(screenX - table.bands[i].x)) < nearest) {
                nearest = dist;
                band = i;
            }
        }
        dragY = screenY;
        selectBand(band);
        dragging = true;
        return true;
    }

    @Override
    public final void onRelease() {
        // Handle selections and negative values fall outside bandData and skip the press state.
        if (selected < 0 || selected >= bandData.length) return;
        var model = bandData[selected];
        touch.setPressState(model.getSlot());
    }

    @Override
    public final void touchDragged(float screenX, float screenY) {
        // The vertical range drag applies only after a band pick, and only while the touch target
        // is not pressed. Every other case goes to the base handler.
        if (!dragging || touch.target.pressed) {
            super.touchDragged(screenX, screenY);
            return;
        }
        if (selected < 0 || selected >= bandData.length) return;
        var band = bandData[selected];
        screenY += boundsY;
        var property = band.getRangeModel();
        if (property == null) return;
        var color = property.getStyle();
        float increment;
        // The increment is the moved fraction of the height times 0.38, and a decrease in screenY
        // gives a positive increment. For example, moving 40 px on a 400 px view gives 0.038.
        // dragY advances only when the step threshold is met, so small moves add up.
        if (Math.abs(increment = ((dragY - screenY) / boundsHeight * 0.38F)) < color.step) return;
        dragY = screenY;
        // The value is worked on in normalised form, clamped, snapped to the style's steps, and
        // converted back to raw before it is written with this view as the source.
        float value = color.normalize(property.getValue()) + increment;
        value = FloatUtil.clamp(value);
        value = color.snap(value);
        value = color.toRaw(value);
        property.update(value, this);
    }

    @Override
    public final void touchUp(float screenX, float screenY, int pointer) {
        dragging = false;
        super.touchUp(screenX, screenY, pointer);
    }

    @Override
    public final void onEntryReleased(ChannelEntry module, float velocity) {
        var shelf = entrySet.getBands();
        // Releases pass to the base only for handle selections, while onEntryChanged passes only
        // for band selections.
        if (selected < shelf.length) return;
        super.onEntryReleased(module, velocity);
    }

    @Override
    public final void onEntryChanged(ChannelEntry channel, float value) {
        var shelf = entrySet.getBands();
        if (selected >= shelf.length) return;
        super.onEntryChanged(channel, value);
    }

    @Override
    public final ChannelEntry getSelectedEntry() {
        var shelf = entrySet.getBands();
        // For a handle selection this returns the entry at the handle's index. For example, with 4
        // entries and selected 5, it returns shelf[1].
        if (selected >= shelf.length) return shelf[selected - shelf.length];
        return super.getSelectedEntry();
    }

    /** Symmetric dB range around zero, taken from the first band's gain scale. */
    static final class DbScale implements Scales {
        private final ChannelController channel;
        private final BandSource[] bands;
        private ColorValue scale;

        private DbScale(ChannelController channelGroup, BandSource[] bands) {
            channel = channelGroup;
            this.bands = bands;
            if (bands.length == 0 || bands[0].getGainModel() == null) scale = channel.busRouter.channels;
            scale = bands[0].getGainModel().getStyle();
            // For example, if the first band's gain style spans -12 to 15, v is 15 and the scale
            // runs from -15 to 15 with the same step.
            float min = scale.denormalize(0), max = scale.denormalize(1);
            float v = Math.max(Math.abs(min), max);
            scale = new ParamRange(-v, v, scale.step);
        }

        @Override
        public final ColorValue getYScale() {
            return scale;
        }

        @Override
        public final ColorValue getXScale() {
            // The x scale is fetched from the bus router on each call rather than being stored.
            return channel.busRouter.getXScale();
        }
    }
}
