package blob.meter;

import blob.channel.ChannelInfo;
import blob.context.MixerContext;

/**
 * Hands the readings of a meter message to the channels of a controller.
 */
public final class MeterProcessor {
    public final MixerContext controller;

    public MeterProcessor(MixerContext controller) {
        this.controller = controller;
    }

    /**
     * Takes the readings of the kind of meter from the source into the channel.
     */
    public void process(ChannelInfo channel, ParamValue value, ValueSource source) {
        value.apply(channel, source);
    }
}
