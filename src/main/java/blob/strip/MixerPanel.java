/*
 * Shows a mixer strip's stereo, filter, delay and trim sections, plus a diagram that plots points
 * from the current trim, delay, mode, width and volume values. bindModules builds a MixerControls
 * view over the block and binds most knobs and the chooser to it. It also hands that view to the
 * diagram and registers the diagram as a listener on seven of its values. A change to any of those
 * values makes the diagram recompute its point array, and bounds changes do the same once it is
 * bound. draw only reads the last array that was computed.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.color.ColorPacking;
import blob.mixer20.ChannelController;
import blob.geometry.PointF;
import blob.indicator.StatusIndicator;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.module.MixerSettings;
import blob.scene2.LayoutNode;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.sink.ModuleSink;
import blob.clrouting.Dimens;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.valueutil.ValuesInternal;
import blob.layout4.AbstractLayout;
import blob.widget.Widget;

public final class MixerPanel extends AbstractLayout {
    private final TextLabel stereoToggle = new TextLabel(context, "Stereo");
    private final ArcKnob stereoWidth = new ArcKnob(context);
    private final ArcKnob diffKnob = new ArcKnob(context);
    private final TextLabel filterToggle = new TextLabel(context, "Filter");
    private final ArcKnob lowCutKnob = new ArcKnob(context);
    private final ArcKnob highCutKnob = new ArcKnob(context);
    private final TextLabel delayToggle = new TextLabel(context, "Delay");
    private final ArcKnob delayTime = new ArcKnob(context);
    private final ArcKnob delayFeedback = new ArcKnob(context);
    private final ArcKnob delayMix = new ArcKnob(context);
    private final TextLabel trimToggle = new TextLabel(context, "Trim / Balance");
    private final ArcKnob trimKnob = new ArcKnob(context);
    private final Chooser balanceSlider = new Chooser(context);
    private final ArcKnob volumeKnob = new ArcKnob(context);
    private final Chart stereoView = new Chart(context);
    private final Chart filterView = new Chart(context);
    private final Chart delayView = new Chart(context);
    private final Chart trimView = new Chart(context);
    private final StereoDiagram stereoDiagram = new StereoDiagram(context);

    /**
     * params is null until bindModules sets it, and null again after dispose. rebuildPoints reads
     * it without a check, so it may only run while the diagram is bound. onBoundsChanged checks
     * this, and dataChanged relies on the listeners being added after params is set.
     */
    static final class StereoDiagram extends Widget implements ChangeListener {
        MixerSettings.MixerControls params;
        /**
         * Starts empty, so until the first rebuild draw shows only the grid and the zero line.
         */
        private DiagramPoint[] points = new DiagramPoint[0];
        private float pointSize;
        private final Chart gridView;
        /**
         * A packed color parsed once from the grid chart's style. It is used for the zero line and
         * for each point's stem.
         */
        private final float gridColor;
        private final StatusIndicator statusLabel = new StatusIndicator();

        /**
         * A point that carries its own packed color as a float, which is the form
         * renderer.setColor takes in draw.
         */
        static final class DiagramPoint extends PointF {
            public float color;

            public DiagramPoint(float x, float y, float baseColor, float alpha) {
                super(x, y);
                // Puts the alpha byte into the top bits of the packed color, keeping bit 24 clear.
                this.color = Float.intBitsToFloat((Float.floatToIntBits(baseColor) & 0xFFFFFF) | ((((int) alpha) & 0xFF) << 24) & 0xFEFFFFFF);
            }
        }

        public StereoDiagram(ScreenManager screenManager) {
            super(screenManager);
            this.gridView = new Chart(screenManager, "diagram-grid");
            this.gridColor = ColorPacking.parsePackedFloat(this.gridView.style.get("color"));
            this.statusLabel.update(scratch.styles.find("diagram enabled"));
        }

        @Override
        public final void dispose() {
            // An unbound diagram has nothing to detach. Because params is cleared at the end, a
            // second dispose call also returns here.
            if (this.params == null) {
                return;
            }
            // These are the same seven values bindModules listens on, so the two lists must stay
            // in step. A listener left attached would call rebuildPoints after params has been
            // cleared.
            this.params.trim.removeListener(this);
            this.params.delayTime.removeListener(this);
            this.params.delayMix.removeListener(this);
            this.params.mode.removeListener(this);
            this.params.stereoWidth.removeListener(this);
            this.params.delayFeedback.removeListener(this);
            this.params.volume.removeListener(this);
            this.params = null;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Ignores which value changed and its new value; every change recomputes all the
            // points.
            rebuildPoints();
        }

        /**
         * Each point's x is its share along a timeline that starts with the delay mix and then has
         * one delayRatio slot per point. Its y comes from the sweep chosen by the mode, scaled by
         * the stereo width. Its alpha steps across the points by an amount set by the balance.
         */
        private void rebuildPoints() {
            // Trim is truncated to an int and used as the point count. The feedback value is
            // likewise truncated and used as an index into MixerSettings.delayRatios, so it must
            // fall within that array.
            int pointCount = (int) ValuesInternal.readValue(this.params.trim);
            float delayTime = ValuesInternal.readValue(this.params.delayTime);
            float delayMix = ValuesInternal.readValue(this.params.delayMix);
            int feedbackIndex = (int) ValuesInternal.readValue(this.params.delayFeedback);
            float widthAmount = ValuesInternal.readValue(this.params.stereoWidth) / 100.0f;
            // Maps the normalized volume v to 2v - 1, so 0, 0.5 and 1 give -1, 0 and 1.
            float balance = scaledValue(this.params.volume) * 2.0f - 1.0f;
            float delayRatio = delayTime * MixerSettings.delayRatios[feedbackIndex];
            // Example: delayMix 2, delayRatio 1 and 4 points give totalDelay 6 and timeStep 1/6,
            // and fillStart begins at 2/6 + 1/6 = 0.5. The x fractions are then 0.5, 0.667, 0.833
            // and 1.0, so the last point lands exactly on the far edge.
            float totalDelay = delayMix + delayRatio * pointCount;
            float timeStep = delayRatio / totalDelay;
            float fillStart = delayMix / totalDelay + timeStep;
            SampleSource sweep;
            // The mode chooses the sequence of vertical values in -1..1. Values 1, 2 and 3 pick
            // their own sweep, and anything else falls back to LinearSweep.
            switch (ValuesInternal.readInt(this.params.mode)) {
                case 1:
                    sweep = new AlternatingSign();
                    break;
                case 2:
                    sweep = new ReversingRamp(pointCount);
                    break;
                case 3:
                    sweep = new DelayedRamp(pointCount);
                    break;
                default:
                    sweep = new LinearSweep(pointCount);
                    break;
            }
            // Example: balance 0.5 gives centerAlpha 127.5. With 4 points, colorStep is 127.5 / 3
            // = 42.5, so alpha runs 127.5, 170, 212.5, 255. Balance -0.5 starts at 255 and steps
            // down by 42.5 to 127.5.
            float centerAlpha = (1.0f - Math.abs(balance)) * 255.0f;
            float colorStep = (255.0f - centerAlpha) / (pointCount - 1);
            float alpha;
            if (balance < 0.0f) {
                alpha = 255.0f;
                colorStep = -colorStep;
            } else {
                alpha = centerAlpha;
            }
            DiagramPoint[] nextPoints = new DiagramPoint[pointCount];
            // One point size is taken off each axis, so a point at fraction 1.0 still fits inside
            // the bounds.
            float verticalScale = this.boundsHeight - this.pointSize;
            float horizontalScale = this.boundsWidth - this.pointSize;
            for (int i = 0; i < nextPoints.length; i++) {
                // Maps a sweep value s to (s * width + 1) / 2. With width 1, s = -1 and s = 1 give
                // 0 and 1. With width 0.5 the same values give 0.25 and 0.75.
                float spread = (sweep.next() * widthAmount + 1.0f) / 2.0f;
                nextPoints[i] = new DiagramPoint(fillStart * horizontalScale, spread * verticalScale, this.statusLabel.color, alpha);
                alpha += colorStep;
                fillStart += timeStep;
            }
            // The new array is swapped in only after it is filled, so draw never sees a partly
            // built set.
            this.points = nextPoints;
        }

        private static float scaledValue(ValueModel<Float> value) {
            // Normalizes through the value's own style, so the result depends on that style's
            // range rather than on raw units.
            return value.getStyle().normalize(value.getValue().floatValue());
        }

        @Override
        public final void onBoundsChanged() {
            this.gridView.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
            // pointSize is set before the rebuild, because rebuildPoints subtracts it from both
            // scales.
            this.pointSize = Dimens.padding * 4.0f;
            if (this.params != null) {
                rebuildPoints();
            }
        }

        @Override
        public final void draw(SpriteRenderer renderer, float delta) {
            this.gridView.draw(renderer, delta);
            // Vertical middle of the bounds. Each point's stem runs from the point's corner to
            // this line, and its length is negative when the point lies past the middle.
            float zeroY = this.boundsY + (this.boundsHeight * 0.5f);
            renderer.setColor(this.gridColor);
            renderer.draw(this.whiteRegion, this.boundsX, zeroY, this.boundsWidth, Dimens.padding);
            renderer.setColor(this.statusLabel.color);
            for (int i = 0; i < this.points.length; i++) {
                DiagramPoint point = this.points[i];
                float lineLength = zeroY - (this.boundsY + point.y);
                renderer.setColor(this.gridColor);
                renderer.draw(this.whiteRegion, this.boundsX + point.x, this.boundsY + point.y, Dimens.padding, lineLength);
                renderer.setColor(point.color);
                renderer.draw(this.whiteRegion, this.boundsX + point.x, this.boundsY + point.y, this.pointSize, this.pointSize);
            }
        }

        @Override
        public final boolean touchDown(float x, float y, int pointer) {
            // Returns false, so the diagram never takes a touch.
            return false;
        }

        @Override
        public final void touchDragged(float x, float y) {
        }

        @Override
        public final void touchUp(float x, float y, int pointer) {
        }

        /**
         * Example: 4 values give step 2/3, and next returns -1, -1/3, 1/3, 1.
         */
        static final class LinearSweep implements SampleSource {
            float step;
            float value;

            private LinearSweep(int numValues) {
                this.value = -1.0f;
                this.step = 2.0f / (numValues - 1);
            }

            @Override
            public final float next() {
                float prev = this.value;
                this.value += this.step;
                return prev;
            }
        }

        /**
         * The first call returns -1, then 1, -1 and so on.
         */
        static final class AlternatingSign implements SampleSource {
            int count;

            private AlternatingSign() {
                this.count = 0;
            }

            @Override
            public final float next() {
                this.count++;
                return this.count % 2 == 0 ? 1.0f : -1.0f;
            }
        }

        /**
         * Example: 4 values give step 2/3, and next returns 1, -1, 1/3, -1/3. Each pair mirrors
         * the current value before it moves one step down.
         */
        static final class ReversingRamp implements SampleSource {
            float step;
            float value;
            int count;

            private ReversingRamp(int numValues) {
                this.value = 1.0f;
                this.count = 0;
                this.step = 2.0f / (numValues - 1);
            }

            @Override
            public final float next() {
                this.count++;
                float prev = this.value;
                if (this.count % 2 == 0) {
                    this.value -= this.step;
                    return -prev;
                }
                return prev;
            }
        }

        /**
         * Example: 4 values give step 2/3, and next returns 0, -0, -2/3, 2/3. The first call
         * returns the start value without counting toward a pair.
         */
        static final class DelayedRamp implements SampleSource {
            float step;
            float value;
            int count;

            private DelayedRamp(int numValues) {
                this.value = 0.0f;
                this.count = 0;
                this.step = 2.0f / (numValues - 1);
            }

            @Override
            public final float next() {
                this.count++;
                if (this.count >= 2) {
                    float prev = this.value;
                    if (this.count % 2 == 0) {
                        this.value -= this.step;
                        return -prev;
                    }
                    return prev;
                }
                return this.value;
            }
        }

        interface SampleSource {
            float next();
        }
    }

    public MixerPanel(ScreenManager screenManager) {
        super(screenManager);
        addChild(this.stereoView);
        addChild(this.filterView);
        addChild(this.delayView);
        addChild(this.trimView);
        addChild(this.stereoToggle);
        addChild(this.stereoWidth);
        addChild(this.diffKnob);
        addChild(this.filterToggle);
        addChild(this.lowCutKnob);
        addChild(this.highCutKnob);
        addChild(this.delayToggle);
        addChild(this.delayTime);
        addChild(this.delayFeedback);
        addChild(this.delayMix);
        addChild(this.trimToggle);
        addChild(this.trimKnob);
        addChild(this.balanceSlider);
        addChild(this.volumeKnob);
        addChild(this.stereoDiagram);
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        // A new MixerControls view is built on every bind and shared by the knobs and the diagram.
        MixerSettings.MixerControls params = new MixerSettings.MixerControls(blocks);
        this.stereoWidth.bindSource(params.stereoWidth);
        // The diff, lc and hi knobs bind by key directly on the block. The diagram does not watch
        // them.
        this.diffKnob.bindKey(blocks, "diff");
        this.lowCutKnob.bindKey(blocks, "lc");
        this.highCutKnob.bindKey(blocks, "hi");
        this.delayTime.bindSource(params.delayTime);
        this.delayFeedback.bindSource(params.delayFeedback);
        this.delayMix.bindSource(params.delayMix);
        this.trimKnob.bindSource(params.trim);
        this.balanceSlider.bind(params.mode);
        this.volumeKnob.bindSource(params.volume);
        StereoDiagram diagram = this.stereoDiagram;
        // params is set before any listener is added, so a callback during registration finds it
        // ready.
        diagram.params = params;
        params.trim.addListener(diagram);
        params.delayTime.addListener(diagram);
        params.delayMix.addListener(diagram);
        params.mode.addListener(diagram);
        params.stereoWidth.addListener(diagram);
        params.delayFeedback.addListener(diagram);
        params.volume.addListener(diagram);
    }

    @Override
    public final LayoutNode buildContent() {
        ListBuilder leftColumn = new ListBuilder(0, Dimens.spacing);
        leftColumn.sizeMode = 1;
        ListLayout leftTopColumn = new ListLayout(0, Dimens.spacing);
        ListLayout stereoControlsRow = new ListLayout(0, Dimens.spacing);
        stereoControlsRow.addChild(this.stereoWidth);
        stereoControlsRow.addChild(this.diffKnob);
        leftTopColumn.addChild(new CompositeLayout(this.stereoToggle, this.stereoView, stereoControlsRow.getLayout()).getLayout());
        ListLayout filterControls = new ListLayout(0, Dimens.spacing);
        filterControls.addChild(this.lowCutKnob);
        filterControls.addChild(this.highCutKnob);
        leftTopColumn.addChild(new CompositeLayout(this.filterToggle, this.filterView, filterControls.getLayout()).getLayout());
        leftColumn.addChild(leftTopColumn.getLayout());
        ListLayout delayControls = new ListLayout(2, Dimens.spacing);
        delayControls.addChild(this.delayTime);
        delayControls.addChild(this.delayFeedback);
        delayControls.addChild(this.delayMix);
        CompositeLayout delaySection = new CompositeLayout(this.delayToggle, this.delayView, delayControls.getLayout());
        delaySection.sizeMode = 1;
        leftColumn.addChild(delaySection.getLayout());
        ListBuilder rightColumn = new ListBuilder(0, Dimens.spacing * 3.0f);
        rightColumn.sizeMode = 2;
        // The fixed size of 3 item widths by 2.4 item heights is set while building the layout, so
        // the right column measures the diagram at that size.
        this.stereoDiagram.setSize(Dimens.itemWidth * 3.0f, Dimens.itemHeight * 2.4f);
        rightColumn.addChild(this.stereoDiagram);
        ListLayout trimControls = new ListLayout(2, Dimens.spacing);
        trimControls.addChild(this.trimKnob);
        trimControls.addChild(this.balanceSlider);
        trimControls.addChild(this.volumeKnob);
        rightColumn.addChild(trimControls.getLayout());
        ListLayout mainLayout = new ListLayout(0, Dimens.spacing);
        mainLayout.addChild(leftColumn.getLayout());
        mainLayout.addChild(new CompositeLayout(this.trimToggle, this.trimView, rightColumn.getLayout()).getLayout());
        return mainLayout.getLayout();
    }
}
