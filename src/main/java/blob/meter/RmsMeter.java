package blob.meter;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.style.ColorValue;

import java.util.function.Supplier;

/**
 * The RMS level of a channel's meter, beside its peak level ({@link PeakMeter}).
 */
public final class RmsMeter {
    private RmsMeter() {
    }

    /**
     * The scale of the RMS level of a channel's meter: the level scale of its controller.
     */
    public static final class Rms implements Supplier<ColorValue> {
        public final ChannelController<?> controller;
        public final Channel channel;
        public final int index;

        public Rms(ChannelController<?> controller, Channel channel, int index) {
            this.controller = controller;
            this.channel = channel;
            this.index = index;
        }

        @Override
        public ColorValue get() {
            return controller.busRouter.levelRange;
        }
    }
}
