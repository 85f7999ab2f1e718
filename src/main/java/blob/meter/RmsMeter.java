package blob.meter;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * The RMS level of a channel's meter, beside its peak level ({@link PeakMeter}).
 */
public final class RmsMeter {
    private RmsMeter() {
    }

    /**
     * The scale of the RMS level of a channel's meter: the level scale of its controller, as for the
     * peak level.
     */
    public static final class Rms extends PeakMeter.Peak {
        public Rms(ChannelController<?> controller, Channel channel, int index) {
            super(controller, channel, index);
        }
    }
}
