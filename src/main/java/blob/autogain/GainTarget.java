package blob.autogain;

import blob.util.BitUtil;
import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.tap.TapBank;
import blob.tap.TapOption;
import blob.taps.TapSlot;
import blob.channel.Channel;
import blob.effect.ParamControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a channel's gain parameter and propagates its changes to related gain controls
 */
public final class GainTarget implements ChangeListener {
    /**
     * Channel controller
     */
    private final ChannelController<?> source;
    /**
     * Channel being processed
     */
    private final Channel channel;
    /**
     * Binding to the channel's level source
     */
    private BaseChannelBinding binding;
    private ValueModel<Float> gainParam;
    /**
     * Settings, for determining if/which effect(s) should adjust offset(s)
     */
    private final GainSettings settings;
    /**
     * Last observed gain level
     */
    private float targetLevel;
    /**
     * Rebinds to the strip's gain parameter
     */
    private final ChangeListener<ChannelStrip> updater = ($strip, source) -> {
        ValueModel pf = $strip.gain;
        GainTarget t = GainTarget.this;
        if (gainParam != null) {
            // Detaches from the old parameter before any rebinding so changes are not applied
            // twice.
            t.gainParam.removeListener(t);
        }
        if (pf != null) {
            t.gainParam = pf;
            // listen for gain changes
            t.targetLevel = t.readGain();
            pf.addListener(t);
        }

    };

    /**
     * Construct with a channel to observe
     *
     * @param source subsystem containing the observed channel
     * @param ch     target
     */
    public GainTarget(ChannelController<?> source, final Channel ch, GainSettings settings) {
        this.source = source;
        channel = ch;
        this.settings = settings;
    }

    /**
     * Binds to the channel's level source at index 0
     */
    public void start() {
        binding = source.createLevelSource(channel, 0);
        binding.addListener(updater);

        // force-register for the channel
        updater.dataChanged(binding.getValue(), null);
    }

    private float readGain() {
        ColorValue style = gainParam.getStyle();
        return style.toDisplay(style.normalize(gainParam.getValue()));
    }

    /**
     * Removes this target's listeners
     */
    public void stop() {
        if (binding != null) {
            binding.removeListener(updater);
        }
        if (gainParam != null) {
            gainParam.removeListener(this);
        }
    }

    /**
     * Calculates the range of values +/- current gain
     *
     * @return lower and upper bound
     */
    public float[] getRange() {
        // e.g. target -10 with margins 6 below and 4 above gives [-16, -6].
        float[] range = getMinimumMargins();
        range[0] = targetLevel - range[0];
        range[1] = targetLevel + range[1];
        return range;
    }

    /**
     * Find the smallest margins among the adjustments tied to this channel.
     *
     * @return unit(s) from base adjustment -/+
     */
    private float[] getMinimumMargins() {
        // create default ranges, effectively unbounded
        float min = Integer.MAX_VALUE;
        float max = Integer.MAX_VALUE;
        // get sockets involved in gain
        List<GainAdjustment> ports = collectAdjustments();
        // isolate socket with smallest tolerance
        for (GainAdjustment port : ports) {
            float[] offsets = port.getMargins();
            min = Math.min(min, offsets[0]);
            // Both bounds take the smallest margin, so the tightest adjustment limits the whole
            // channel.
            max = Math.min(max, offsets[1]);
        }
        return new float[]{min, max};
    }

    /**
     * Locate all gain-affecting parameters tied to the channel
     *
     * @return list of gain adjustments
     */
    private List<GainAdjustment> collectAdjustments() {
        final List<GainAdjustment> list = new ArrayList<>();
        ValueModel<Float> pf;
        ParamControl limiter;
        // find gate drive
        if (settings.adjustGate && (limiter = channel.getGate()) != null
                && (pf = limiter.getDrive()) != null
                ) {
            list.add(new GainAdjustment(pf));
        }
        // find compressor drive
        if (settings.adjustComp && channel.getCompressor() != null && (pf = channel.getCompressor().getDrive()) != null) {
            list.add(new GainAdjustment(pf));
        }
        // look for taps

        if (channel.isSendActive()) {
            TapBank taps = channel.taps;
            // inspect effect bus(s)?
            if (settings.sendFilter == 1) {
                for (final TapSlot port : taps.slots) {
                    // look for something loaded...
                    if (port.model == null) {
                        continue;
                    }
                    // resolve input
                    ValueModel mg = null;
                    // without a binding, use the slot if it is bound
                    if (port.binding == null) {
                        if (port.isBound()) {
                            mg = port.model;
                        }
                    } else {
                        final BaseChannelBinding tb = port.binding;
                        // Resolves the option the slot's binding currently selects; slots with an
                        // inactive option are skipped.
                        final TapOption fx = (TapOption) tb.getSource().getOption(tb.getIndex());
                        // only if the selected option is active
                        if (fx != null && fx.isActive()) {
                            mg = port.model;

                        }
                    }
                    // validate
                    if (mg != null) {
                        list.add(new InvertedGainAdjustment(port.model));
                    }
                }
            }
        }
        // grab any main-tap mixer
        if (settings.adjustMain) {
            list.add(new InvertedGainAdjustment(channel.taps.main));
        }
        // main-aux too
        if (settings.adjustAuxMain && channel.taps.aux != null) {
            list.add(new InvertedGainAdjustment(channel.taps.aux));
        }
        return list;

    }

    public void dataChanged(Object data, Object source) {
        float $level = (Float) data;
        GainTarget $this = this;
        // A null origin means the updater's own rebind; only real changes are propagated.
        if (source != null) {
            // Only the change since the last read is applied; e.g. from -6 to -4 gives +2 for
            // every adjustment.
            float delta, level = $this.readGain();
            delta = level - $this.targetLevel;
            $this.targetLevel = level;
            // propagate the change to the related adjustments
            for (GainAdjustment port : $this.collectAdjustments()) {
                port.adjust(delta);
            }
        }
    }

    /**
     * Gain adjustment applied to a parameter by this target
     */
    static class GainAdjustment {
        /**
         * Source socket
         */
        protected final ValueModel<Float> param;

        private GainAdjustment(ValueModel<Float> param) {
            this.param = param;
        }

        /**
         * Incrementally update socket's input intensity
         *
         * @param diff amount to increase/decrease input gain
         */
        public void adjust(float diff) {
            applyOffset(param, diff);
        }

        /**
         * Retrieves the socket's remaining room (in decibels) to change in either direction before hitting min/max, in
         * the form [room below, room above]
         */
       public float[] getMargins() {
            float[] offset = new float[2];
            ColorValue style = param.getStyle();
            if (!" dB".equals(style.getUnit())) {
                // Parameters not in dB are reported as having 100 of room both ways and are never
                // adjusted.
                offset[0] = offset[1] = 100;
                return offset;
            }
            float min_db = style.toDisplay(0), max_db = style.toDisplay(1),
                    level_db = style.toDisplay(style.normalize(param.getValue()));
            // at or below -80, report ample room to drop
            if (level_db <= -80) {
                // Anything at or below -80 is treated as having unlimited room below.
                offset[0] = 100;
                offset[1] = max_db - level_db;
            } else {
                offset[0] = level_db - min_db;
                offset[1] = max_db - level_db;
            }

            return offset;
        }

        protected final void applyOffset(ValueModel<Float> param, float diff) {
            boolean inverted = false;
            ColorValue style = param.getStyle();
            if (!" dB".equals(style.getUnit())) {
                return;
            }
            // Flag bit 32 marks a style whose direction is reversed.
            if (BitUtil.isSet(style.getFlags(), 32)) {
                inverted = true;
            }
            if (inverted) {
                diff = -diff;
            }
            float level_db = style.toDisplay(style.normalize(param.getValue()));
            // leave very quiet levels untouched
            if (level_db < -80) {
                return;
            }
            level_db += diff;
            // Clamped to 0..1 in units before the style's own clamp.
            level_db = FloatUtil.clamp(style.fromDisplay(level_db));
            param.update(style.denormalize(style.clamp(level_db)), this);
        }
    }

    /**
     * Applies adjustments in the opposite direction, with swapped margins.
     */
    final static class InvertedGainAdjustment extends GainAdjustment {
        InvertedGainAdjustment(ValueModel<Float> param) {
            super(param);
        }

        @Override
        public void adjust(float diff) {
            // Taps move the opposite way to the gain, so their room below and above are swapped
            // too.
            applyOffset(param, -diff);
        }

        @Override
        public float[] getMargins() {
            float[] offset = super.getMargins();
            float min = offset[0];
            offset[0] = offset[1];
            offset[1] = min;
            return offset;
        }
    }
}
