/*
 * Control node that swaps the channel entries shown on a SectionPanel according to an integer
 * mode, together with the tool entries it builds for each mode. Mode changes arrive through
 * dataChanged; for modes 0 to 3, applyMode keeps the left and right tools first and then appends a
 * tilt tool, a pair of gain tools or a filter tool. Each tool reads the owner's routes, enabled
 * value and mode value in its constructor, so those fields, along with leftTool and rightTool,
 * must be set before a mode is applied. The tilt and gain tools shape a float buffer in place with
 * AudioBlock shelves and report whether they are enabled.
 */
package blob.channel5;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.dw.ParamIds;
import blob.dw.SectionPanel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.dx.Curve;
import blob.dx.EntryLink;
import blob.range.ParamRange;
import blob.property2.PropertyFactory;
import blob.wx.AudioBlock;
import blob.tree4.ControlBase;

public final class GainRouting
    extends ControlBase
    implements ChangeListener {

    public PropertyFactory[] routes;

    ValueModel<Integer> modeParam;
    ValueModel<Boolean> enabledParam;

    private final SectionPanel dataSink;

    ChannelEntry leftTool;
    ChannelEntry rightTool;

    public GainRouting(SectionPanel dataSink) {
        this.dataSink = dataSink;
    }

    /**
     * Mode must be non-null because it is unboxed for comparison; values other than 0 to 3 change
     * nothing and skip the refresh. Each call builds new tool instances.
     */
    public final void applyMode(Integer mode) {
        if (mode == 0) {
            dataSink.setChannels(
                new ChannelEntry[] { leftTool, rightTool, 
                    new TiltTool(this, 2) });

            dataSink.refresh();
        } else if (mode == 1) {
            dataSink.setChannels(

                new ChannelEntry[] {

                    leftTool,
                    rightTool,
                    new GainTool(this, 2, false),
                    new GainTool(this, 3, true)
                });

            dataSink.refresh();
        } else if (mode == 2) {
            dataSink.setChannels(
                new ChannelEntry[] { leftTool, rightTool, new FilterTool(this, false) });
            dataSink.refresh();
        } else if (mode == 3) {
            dataSink.setChannels(

                new ChannelEntry[] {

                    leftTool,
                    rightTool,
                    new FilterTool(this, true)
                });

            dataSink.refresh();
        }
    }

    /**
     * The value must be an Integer or the cast throws; a null gets through the cast but then fails
     * in applyMode.
     */
    @Override
    public final void dataChanged(Object value, Object source) {

        // Uses the new value of the change, not its source.
        applyMode((Integer) value);
    }

    public static final class TiltTool
        extends BaseTool
    {
        /**
         * Always binds the owner's enabled value and adds a gain control from routes[0] spanning
         * -6 to 6 dB in 0.25 dB steps.
         */
        public TiltTool(GainRouting owner, int index) {
            super(owner, index, true);

            float min = -6f;
            float max = 6f;
            float step = 0.25f;

            addGainControl(
                owner.routes[0].floatParam(
                    "Tilt",
                    min,
                    max,
                    step, false, " dB", 2, 0.5f));
        }

        @Override
        public boolean process(
                AudioBlock renderer,
                float[] raw,
                ChannelEntry tiltFilter,
                    int end,
                    boolean max) {

            ValueModel<Float> gainParam;

            gainParam =

                tiltFilter.getGain();

            ColorValue style = gainParam.getStyle();

            // The stored gain is normalized by its style and converted back to a raw value in dB.
            float adjustedDb =

                style.toRaw(

                    style.normalize(

                        gainParam
                            .getValue() ));

            // The low shelf needs its own buffer because the high shelf writes over raw; the two
            // results are then added, so a tilt of 3 dB boosts the 150 Hz shelf by 3 dB and cuts
            // the 3500 Hz shelf by 3 dB.
            float[] lowBuf = new float[raw.length];

            renderer.lowShelf(
                150, adjustedDb, 0.6f,
                    lowBuf);

            renderer.highShelf(
                3500f, -adjustedDb, 0.6f, raw);

            // sum the low shelf response into the high shelf response
            for (int i = 0; i < lowBuf.length; i++) {
                raw[i] += lowBuf[i];
            }

            ValueModel<Boolean> enabled;

            // Returns false only when an enabled value exists and is off; with none bound the tool
            // counts as active, and the buffer has already been changed in either case.
            if ((enabled = super.getEnabledValue()) != null) {
                if (!enabled.getValue().booleanValue()) {
                    return false;
                }
            }

            return true;
        }        

        @Override
        public float gainAt(
            Curve curve, ChannelEntry tiltFilter, int raw) {

            return 0f;
        }
    }

    static final class GainTool extends BaseTool {

        /**
         * Picks the shelf and the route: true uses routes[1] with a 3500 Hz high shelf, and false
         * uses routes[0] with a 150 Hz low shelf.
         */
        private final boolean bypassed;

        private final ValueModel<Boolean> enabledParam;

        public GainTool(
                GainRouting owner,
                    int index,
                    boolean bypassed) {

            // The enabled binding is added only when bypassed is false, yet the owner's enabled
            // value is cached below in both cases and decides what process() returns.
            super(owner, index, !bypassed);

            this.enabledParam = 
                owner.enabledParam;

            this.bypassed = bypassed;

            float low = 0;
            float high = 11f;

            float scale = 100f;

            // The displayed range is 0 to 11 dB in 0.25 steps, stored scaled by 100, so 5 dB
            // becomes raw 500 and raw 250 reads back as 2.5 dB.
            ParamRange range = new ParamRange(
                low, high,
                0.25f,
                " dB", 2, "Gain", 0.5f) {
                
                @Override
                public float toRaw(float value) {
                    return value * scale;
                }

                @Override
                public float fromRaw(float raw) {
                    return raw / scale;
                }
            };

            addGainControl(
                owner.routes[
                    bypassed ? 1 : 0 ]

                        .floatBinding(range));
        }

        @Override
        public boolean process(
                AudioBlock renderer,
                float[] raw,
                ChannelEntry gainFilter,
                    int end,
                    boolean max) {

            ValueModel<Float> gainParam;

            gainParam =

                    gainFilter
                        .getGain();

            ColorValue style = gainParam.getStyle();

            float adjustedDb =

                style
                    .toRaw(
                        style.normalize(
                            gainParam
                                .getValue()));

            if (bypassed) {
                renderer.highShelf(
                    3500f, adjustedDb, 0.6f, raw);
            } else {
                renderer.lowShelf(
                    150, adjustedDb, 0.6f, raw);
            }
            
            // Reads the cached owner value directly, so the owner's enabled value must be non-null
            // when this runs.
            return enabledParam.getValue().booleanValue();
        }
             
        @Override
        public float gainAt(
            Curve curve, ChannelEntry gainFilter, int raw) {

            if (bypassed) {
                return 1.0f;
            } else {
                return 0f;
            }
        }
    }

    static final class FilterTool
        extends BaseTool {

        public FilterTool(
            GainRouting owner, boolean active) {

            // Always sits at index 2 and always binds the enabled value.
            super(owner, 2, true);

            float low = 100f;
            float high = 10000f;
            float step = 200f;

            // Frequency comes from routes[0] over 100 to 10000 Hz in 200 Hz steps; only the active
            // variant also gets a Q control from routes[1] over 0.5 to 5.
            addFrequencyControl(

                owner.routes[0]
                    .floatParam(
                        "Freq",
                        low,
                        high,
                        step, true, " Hz", 0, 0.5f));

            if (active) {
                addQControl(
                    owner.routes[1]
                        .floatParam("Q", 0.5f, 5f, 50f, true, "", 1, 0.5f));
            }
        }

        @Override
        public boolean process(

                AudioBlock renderer,
                float[] raw,
                ChannelEntry filter,
                    int end,
                    boolean max) {

            // Renders nothing and leaves the buffer as it is; only the enabled state is returned,
            // and it must be bound because it is unboxed.
            return getEnabledValue().getValue();
        }

        @Override
        public float attenuation(
            Curve curve, ChannelEntry gainFilter, int raw) {

            // Replaces the base computation, so this tool always reports zero attenuation.
            return 0f;
        }
             
        @Override
        public float gainAt(
            Curve curve, ChannelEntry gainFilter, int raw) {

            ValueModel<Float> freqParam;

            freqParam = 

                gainFilter
                    .getFrequency();

            ColorValue style = 
                freqParam
                    .getStyle();

            // The frequency goes through the same normalize and toRaw round trip as the gains,
            // then through the curve's shape function to give this tool's gain.
            float f = style.toRaw(

                style.normalize(

                    freqParam
                        .getValue() ) );

            return curve.getShape().apply(f);
        }
    }

    abstract static class BaseTool
        extends ControlBase
        implements ChannelEntry, ChannelHost, EntryLink.Listener {

        /**
         * flag decides whether the owner's enabled value is bound; the owner's mode value is
         * always bound, so both are read from the owner at construction time.
         */
        public BaseTool(GainRouting owner, int index, boolean flag) {

            super();

            this.index = index;

            if (flag) {
                addBinding(
                    owner.enabledParam);
            }

            addModeBinding(
                owner.modeParam);
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public ChannelHost asHandler() {
            return this;
        }

        @Override
        public ChannelEntry[] getEntries() {
            return new ChannelEntry[] { this };
        }

        @Override
        public ValueModel<Boolean> getEnabledValue() {
            return getProperty(ParamIds.ENABLED);
        }

        @Override
        public ValueModel<Float> getFrequencyValue() {
            return getProperty(ParamIds.FREQUENCY);
        }

        @Override
        public ValueModel<Float> getGainValue() {
            return getProperty(ParamIds.GAIN);
        }

        @Override
        public ValueModel<Integer> getModeValue() {
            return getProperty(ParamIds.MODE);
        }

        @Override
        public ValueModel<Float> getQValue() {
            return getProperty(ParamIds.Q);
        }

        @Override
        public void onBinding(
            ChannelEntry next, int stage, Object sink) {
        }

        @Override
        public String getName() {
            return "Tool";
        }

        @Override
        public String getCode() {
            return "TL";
        }

        @Override
        public void onChanged(Object value) {

        }

        /**
         * Converts the entry's gain to dB as the tools do, then inverts the curve's gain shape, so
         * a shape result of 0.25 gives an attenuation of 0.75.
         */
        @Override
        public float attenuation(Curve curve, ChannelEntry sink, int stage) {

            ValueModel<Float> gainParam;

            gainParam =

                sink.getGain();

            ColorValue style = gainParam.getStyle();

            float adjustedDb =

                style.toRaw(

                    style.normalize(

                        gainParam
                            .getValue() ));

            return 1.0f - curve.getGainShape().apply(adjustedDb);
        }

        @Override
        public int priority(ChannelEntry sink, int stage) {
            return 0;
        }
            
        /**
         * Set once in the constructor and returned by getIndex.
         */
        private final int index;
    }
}
