package blob.ut;

import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.params.ChannelSpec;
import blob.parts.ContextBuilder;
import blob.us.ChannelBuilder;

/**
 * Builds the filters of a strip: the on switch, cutoff frequency and slope of its high-pass and
 * its low-pass filter, at the paths of the strip's path builder.
 */
public final class OutputBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;

    public OutputBuilder(ChannelBuilder strip) {
        super(strip.source);
        this.strip = strip;
    }

    public Filters build() {
        MixerPaths paths = strip.pathBuilder;
        Filters filters = new Filters();
        filters.highPassOn = register(bindFlag(paths.hpfOn(0), false));
        filters.highPass = register(bindValue(paths.hpfFreq(0), formats.highPassRange));
        filters.highPassSlope = register(params.intParam(paths.hpfSlope(0), 0));
        filters.lowPassOn = register(bindFlag(paths.lpfOn(0), false));
        filters.lowPass = register(bindValue(paths.lpfFreq(0), formats.frequency));
        filters.lowPassSlope = register(params.intParam(paths.lpfSlope(0), 0));
        ChannelUnit high = new ChannelUnit.HighPass(), low = new ChannelUnit.LowPass();
        high.setEnabled(filters.highPassOn); high.setFrequency(filters.highPass); high.setType(filters.highPassSlope);
        low.setEnabled(filters.lowPassOn); low.setFrequency(filters.lowPass); low.setType(filters.lowPassSlope);
        filters.filters = new ChannelEntry[] { high, low };
        return filters;
    }

    private <T> ValueModel<T> register(ValueModel<T> model) {
        strip.scope.register(model);
        return model;
    }

    /**
     * The high-pass and low-pass filters of a strip.
     */
    public static final class Filters extends ChannelSpec {
        public ValueModel<Boolean> highPassOn;
        public ValueModel<Float> highPass;
        public ValueModel<Integer> highPassSlope;
        public ValueModel<Boolean> lowPassOn;
        public ValueModel<Float> lowPass;
        public ValueModel<Integer> lowPassSlope;
        /**
         * The two filters as bands: the high-pass first, then the low-pass.
         */
        public ChannelEntry[] filters;
    }
}
