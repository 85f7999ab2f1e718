package blob.chart;

import blob.add.FrequencyAxis;
import blob.channel.ChannelEntry;
import blob.channel.EntryBank;
import blob.clrouting.Dimens;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.effect.Effect;
import blob.entries.Scales;
import blob.graphics.Colors;
import blob.math.FloatUtil;
import blob.mesh.MeshBuilder;
import blob.mixing.LevelMixer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.processing.Processor;
import blob.render.SpriteRenderer;
import blob.settings.Settings;
import blob.spectrum.BandCurve;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.touch.GestureView;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frequency response of a bank of bands: each band's level over the points of the axis, their sum
 * drawn as one curve, and a handle per band. An editable graph moves the selected band's frequency
 * and gain by dragging, and follows and writes the selected band through an index model.
 */
public class GraphBase extends Effect implements ChangeListener<Integer> {

    /**
     * One band of the graph: its level at each point, and where its handle sits.
     */
    public static final class Band extends BandCurve.Band {
        public boolean visible = true;
        public final float[] values;
        /**
         * The levels again, under the name the EQ views read them by.
         */
        public final float[] gains;
        public float x, y;

        public Band(int size) {
            super(size);
            values = levels;
            gains = levels;
            enabled = true;
        }
    }

    /**
     * The bands of the bound bank, in the bank's order.
     */
    public static final class Table {
        public Band[] bands = new Band[0];
    }

    /**
     * Packed colours of the graph, read from its style.
     */
    public static final class Palette {
        public float baseColor, activeColor, curveColor, fillColor;
    }

    protected final FrequencyAxis dbAxis;
    protected boolean editable;
    protected final List<?> labels;
    protected final Table table = new Table();
    protected final Palette palette = new Palette();
    /** Frequency of each point of the curve. */
    protected final float[] hz;
    /** Summed level of all bands at each point, in dB. */
    protected final float[] freqs;
    public Scales bandScale;
    protected EntryBank entrySet;
    protected ValueModel<Integer> index;
    protected int selected = -1;
    protected PolygonRegion curveImage;
    public float originX, originY, plotWidth, plotHeight;
    protected float labelSize;
    /** Fraction of the plot height where 0 dB lies. */
    protected float dbScale = 0.5f;
    protected boolean dragActive;
    protected float dragX, dragY;
    /** The selected band's frequency and gain where the drag started. */
    private float dragFrequency, dragGain;
    protected float dragOffset;
    /**
     * Sums the bands' levels into the curve, made for the points of the bound bank.
     */
    protected LevelMixer scale;
    /**
     * The sprites of a band's handle, and of the ring drawn round the selected one.
     */
    protected final TextureRegion handleRegion = handle(false);
    protected final TextureRegion selectedRegion = handle(true);
    /**
     * The press on the graph, which a released band hands its slot to.
     */
    protected final GestureView touch = new GestureView(this, null, null);
    private final List<ValueModel<?>> boundModels = new ArrayList<>();
    private final ChangeListener<Object> redraw = (value, source) -> refresh();

    public GraphBase(ScreenManager context, FrequencyAxis axis, boolean editable, int points, List<?> labels) {
        super(context);
        this.dbAxis = axis;
        this.editable = editable;
        this.labels = labels;
        this.hz = new float[points];
        this.freqs = new float[points];
        CssStyles.StyleDecl style = scratch.styles.find("graph");
        palette.baseColor = packed(style, "color");
        palette.activeColor = packed(style, "active-color");
        palette.curveColor = packed(style, "curve-color");
        palette.fillColor = packed(style, "fill-color");
        setEnabled(false);
    }

    /**
     * Binds the bank whose bands are drawn; the scales map frequency to x and level to y. A null
     * bank disables the graph.
     */
    public void setSource(EntryBank source, Scales scales) {
        bindBands(entrySet, false);
        bindBands(source, true);
        entrySet = source;
        bandScale = scales;
        if (scales != null) dbAxis.setScales(scales.getXScale(), scales.getYScale());
        if (source == null || source.getBands() == null) {
            table.bands = new Band[0];
            setEnabled(false);
            return;
        }
        Band[] bands = new Band[source.getBands().length];
        for (int i = 0; i < bands.length; i++) bands[i] = new Band(hz.length);
        table.bands = bands;
        ColorValue xScale = scales != null ? scales.getXScale() : null;
        scale = (LevelMixer) createProcessor(hz.length, xScale);
        for (int i = 0; i < hz.length; i++) {
            float t = hz.length > 1 ? (float) i / (hz.length - 1) : 0f;
            hz[i] = xScale != null ? xScale.denormalize(t) : (float) (20.0 * Math.pow(1000.0, t));
        }
        if (selected >= bands.length) selected = -1;
        setEnabled(true);
        refresh();
    }

    /**
     * Redraws the graph whenever a band of the bank is switched or moved, or stops doing so.
     */
    private void bindBands(EntryBank source, boolean bind) {
        if (source == null || source.getBands() == null) return;
        for (ChannelEntry entry : source.getBands())
            for (ValueModel<?> model : Arrays.asList(entry.getEnabled(), entry.getGain(), entry.getFrequency(), entry.getQ(), entry.getType()))
                if (bind) bindListener(model, this);
                else unbindListener(model, this);
    }

    /**
     * Whether touches move the selected band.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Binds the bank with the scales of the given settings: frequency across, gain up.
     */
    public void setData(EntryBank source, Settings settings) {
        setSource(source, settings == null ? null : new Scales() {
            @Override
            public ColorValue getXScale() {
                return settings.frequencyStyle;
            }

            @Override
            public ColorValue getYScale() {
                return settings.gainStyle;
            }
        });
    }

    /**
     * Follows the selected band through the given model, which is written when a band is picked.
     */
    public void bindIndex(ValueModel<Integer> index) {
        if (this.index != null) this.index.removeListener(this);
        this.index = index;
        if (index == null) return;
        index.addListener(this);
        Integer value = index.getValue();
        selected = value != null ? value : -1;
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        selected = value != null ? value : -1;
    }

    public void selectBand(int band) {
        selected = band;
        if (index != null) index.update(band, this);
        updateLabel();
    }

    /**
     * Shows what is selected; a graph without a label shows nothing.
     */
    public void updateLabel() {
    }

    /**
     * How many curves the graph draws.
     */
    public int getCurveCount() {
        return 1;
    }

    private static TextureRegion[] handles;

    /**
     * A white disc the size of a band handle, or a ring of that size.
     */
    private static synchronized TextureRegion handle(boolean ring) {
        if (handles == null) {
            int size = Math.max(4, Math.round(Dimens.margin * 2));
            handles = new TextureRegion[2];
            for (int i = 0; i < 2; i++) {
                Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
                pixmap.setColor(1f, 1f, 1f, 1f);
                if (i == 0) pixmap.fillCircle(size / 2, size / 2, size / 2 - 1);
                else pixmap.drawCircle(size / 2, size / 2, size / 2 - 1);
                handles[i] = new TextureRegion(new Texture(pixmap));
                pixmap.dispose();
            }
        }
        return handles[ring ? 1 : 0];
    }

    /**
     * The mixer of the bands' levels; by default the levels of the bands that are on are added.
     */
    public Processor createProcessor(int points, ColorValue style) {
        return new LevelMixer(points, style) {
            @Override
            public void mix(BandCurve.Band[] bands, float[] output, ChannelEntry[] entries) {
                Arrays.fill(output, 0f);
                for (BandCurve.Band band : bands) {
                    if (!band.enabled) continue;
                    for (int k = 0; k < output.length && k < band.levels.length; k++) output[k] += band.levels[k];
                }
            }
        };
    }

    /**
     * Redraws the graph whenever the model changes; a null model is skipped.
     */
    @SuppressWarnings("unchecked")
    protected final void bindListener(ValueModel<?> model, GraphBase graph) {
        if (model == null) return;
        ((ValueModel<Object>) model).addListener(graph.redraw);
        graph.boundModels.add(model);
    }

    @SuppressWarnings("unchecked")
    protected final void unbindListener(ValueModel<?> model, GraphBase graph) {
        if (model == null) return;
        ((ValueModel<Object>) model).removeListener(graph.redraw);
        graph.boundModels.remove(model);
    }

    /**
     * Lets go of the index model and of every model the graph redraws for.
     */
    public void refreshState() {
        bindIndex(null);
        for (ValueModel<?> model : new ArrayList<>(boundModels)) unbindListener(model, this);
    }

    @Override
    public void dispose() {
        refreshState();
        super.dispose();
    }

    /**
     * The value of an entry was changed from outside the graph.
     */
    public void onEntryChanged(ChannelEntry entry, float value) {
        refresh();
    }

    /**
     * An entry was let go after a change, with the speed of the last move.
     */
    public void onEntryReleased(ChannelEntry entry, float velocity) {
        refresh();
    }

    /**
     * The touch on the graph ended.
     */
    public void onRelease() {
    }

    /**
     * Recomputes the curves and rebuilds the curve image.
     */
    public void refresh() {
        refreshCurve();
        rebuild();
    }

    /**
     * Recomputes every band's level curve, their sum, and the places of the band handles.
     */
    public void refreshCurve() {
        ChannelEntry[] entries = entrySet != null ? entrySet.getBands() : null;
        Arrays.fill(freqs, 0f);
        if (entries == null) return;
        for (int i = 0; i < table.bands.length && i < entries.length; i++) {
            Band band = table.bands[i];
            ChannelEntry entry = entries[i];
            ValueModel<Boolean> on = entry.getEnabled();
            band.visible = on == null || !Boolean.FALSE.equals(on.getValue());
            float f0 = read(entry.getFrequency(), 1000f);
            float gain = read(entry.getGain(), 0f);
            float q = read(entry.getQ(), 0.707f);
            String type = typeName(entry.getType());
            for (int k = 0; k < hz.length; k++) {
                band.values[k] = band.visible ? bandLevel(type, hz[k], f0, gain, q) : 0f;
                freqs[k] += band.values[k];
            }
            band.x = originX + positionOf(f0) * plotWidth;
            band.y = toY(gain);
        }
    }

    /**
     * The entry of the selected band, or null when none is selected.
     */
    public ChannelEntry getSelectedEntry() {
        ChannelEntry[] entries = entrySet != null ? entrySet.getBands() : null;
        if (entries == null || selected < 0 || selected >= entries.length) return null;
        return entries[selected];
    }

    public ChannelEntry getSelectedBand() {
        return getSelectedEntry();
    }

    /**
     * Whether the point lies within the radius of the handle at hx, hy, on both axes.
     */
    public static boolean isWithin(float x, float y, float hx, float hy, float radius) {
        return Math.abs(x - hx) <= radius && Math.abs(y - hy) <= radius;
    }

    /**
     * Level in dB of a peaking filter at the frequency f.
     */
    public static float peakLevel(float f, float f0, float gain, float q) {
        if (f0 <= 0f || q <= 0f) return 0f;
        double a = Math.pow(10.0, gain / 40.0);
        double w = f / f0;
        double re = 1.0 - w * w;
        double num = re * re + (w * a / q) * (w * a / q);
        double den = re * re + (w / (a * q)) * (w / (a * q));
        return (float) (10.0 * Math.log10(num / den));
    }

    /**
     * Level in dB at the frequency f of a band of the named type: a low or high shelf (slope 1) or a
     * low or high cut (second order, Butterworth) as the audio EQ cookbook gives them; a peaking
     * filter for any other type.
     */
    private static float bandLevel(String type, float f, float f0, float gain, float q) {
        boolean shelf = type.endsWith("Shelf");
        if (!shelf && !type.endsWith("Cut") || f0 <= 0f) return peakLevel(f, f0, gain, q);
        // A low shelf or cut is the high one mirrored about the corner.
        double w = type.contains("Low") ? f0 / f : f / f0;
        double w2 = w * w;
        if (!shelf) return (float) (-10.0 * Math.log10(1.0 + w2 * w2));
        double a = Math.pow(10.0, gain / 40.0);
        double num = (1.0 - a * w2) * (1.0 - a * w2) + 2.0 * a * w2;
        double den = (a - w2) * (a - w2) + 2.0 * a * w2;
        return (float) (10.0 * Math.log10(a * a * num / den));
    }

    /**
     * The band's type as its scale shows it, after the scale's own name (TF's "Low" and "High"
     * "Shelf"); empty where the band has no type.
     */
    private static String typeName(ValueModel<Integer> type) {
        ColorValue scale = type != null ? type.getStyle() : null;
        if (scale == null || type.getValue() == null) return "";
        return scale.getName() + " " + scale.formatShort(scale.normalize(type.getValue()));
    }

    private static float packed(CssStyles.StyleDecl style, String name) {
        Color color = style.getColor(name);
        return ColorPacking.toPackedFloat(color != null ? color : Colors.WHITE);
    }

    private static float read(ValueModel<Float> model, float fallback) {
        Float value = model != null ? model.getValue() : null;
        return value != null ? value : fallback;
    }

    protected final float positionOf(float frequency) {
        ColorValue xScale = bandScale != null ? bandScale.getXScale() : null;
        if (xScale != null) return FloatUtil.clamp(xScale.normalize(frequency));
        return FloatUtil.clamp((float) (Math.log10(frequency / 20.0) / 3.0));
    }

    /**
     * The y of a level in dB inside the plot.
     */
    public float toY(float db) {
        ColorValue yScale = bandScale != null ? bandScale.getYScale() : null;
        if (yScale != null) return dbAxis.levelToY(db);
        return originY + plotHeight * FloatUtil.clamp(dbScale + db / 30f);
    }

    protected void rebuild() {
        curveImage = buildCurve(freqs, 0, Dimens.margin);
    }

    /**
     * A line through the levels, one vertex per point across the plot width.
     */
    public PolygonRegion buildCurve(float[] levels, int style, float thickness) {
        return buildCurve(levels, false, style, originX, originY + plotHeight, thickness);
    }

    /**
     * A line through the levels from the left edge across the plot width; a closed curve also
     * runs down to the base line at both ends.
     */
    public PolygonRegion buildCurve(float[] path, boolean closed, int style, float left, float base, float thickness) {
        MeshBuilder builder = new MeshBuilder(path.length + (closed ? 2 : 0), thickness);
        prepareMesh(builder);
        float step = path.length > 1 ? plotWidth / (path.length - 1) : 0f;
        if (closed) builder.moveTo(left, base);
        for (int i = 0; i < path.length; i++) {
            float x = left + i * step;
            if (i == 0 && !closed) builder.moveTo(x, toY(path[i]));
            else builder.lineTo(x, toY(path[i]));
        }
        if (closed) builder.lineTo(left + plotWidth, base);
        return builder.build(whiteRegion);
    }

    /**
     * Sets up the mesh builder before the points of a curve are added.
     */
    public void prepareMesh(MeshBuilder builder) {
    }

    /**
     * The graph's inset is where its plot starts, from the graph's left edge.
     */
    @Override
    public Metrics metrics() {
        Metrics metrics = super.metrics();
        metrics.inset = originX - boundsX;
        return metrics;
    }

    @Override
    public void onBoundsChanged() {
        dbAxis.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        originX = dbAxis.left;
        originY = dbAxis.top;
        plotWidth = dbAxis.width;
        plotHeight = dbAxis.height;
        if (plotWidth <= 0f || plotHeight <= 0f) {
            originX = boundsX;
            originY = boundsY;
            plotWidth = boundsWidth;
            plotHeight = boundsHeight;
        }
        labelSize = Math.min(Dimens.minSize, plotHeight * 0.1f);
        refresh();
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!visible || !enabled || curveImage == null) return;
        renderer.setColor(palette.curveColor);
        renderer.draw(curveImage, 0f, 0f);
        for (int i = 0; i < table.bands.length; i++) {
            Band band = table.bands[i];
            renderer.setColor(i == selected ? palette.activeColor : palette.baseColor);
            renderer.draw(whiteRegion, band.x - labelSize * 0.5f, band.y - labelSize * 0.5f, labelSize, labelSize);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!editable || !enabled || table.bands.length == 0) return false;
        float nearest = Float.MAX_VALUE;
        int band = 0;
        for (int i = 0; i < table.bands.length; i++) {
            float dist = Math.abs(x - table.bands[i].x);
            if (dist < nearest) {
                nearest = dist;
                band = i;
            }
        }
        selectBand(band);
        dragX = x;
        dragY = y;
        ChannelEntry entry = getSelectedEntry();
        if (entry != null) {
            dragFrequency = read(entry.getFrequency(), 0f);
            dragGain = read(entry.getGain(), 0f);
        }
        dragActive = true;
        return true;
    }

    @Override
    public void touchDragged(float x, float y) {
        if (!dragActive || entrySet == null || selected < 0 || selected >= entrySet.getBands().length) return;
        ChannelEntry entry = getSelectedEntry();
        // From the press, so moves smaller than a step add up rather than round away.
        move(entry.getFrequency(), dragFrequency, (x - dragX) / Math.max(1f, plotWidth));
        move(entry.getGain(), dragGain, (dragY - y) / Math.max(1f, plotHeight));
        refresh();
    }

    private void move(ValueModel<Float> model, float start, float delta) {
        if (model == null || model.getStyle() == null || model.getValue() == null) return;
        ColorValue style = model.getStyle();
        float next = style.snap(style.clamp(style.normalize(start) + delta));
        model.update(style.denormalize(next), this);
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        dragActive = false;
        onRelease();
    }
}
