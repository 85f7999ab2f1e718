package blob.meter;

import blob.block.BlockIndex;
import blob.channel.Channel;
import blob.mixer11.SqMixerController;
import blob.mixer20.ChannelController;
import blob.style.ColorValue;

import java.util.function.Supplier;

/**
 * The peak meter block of a channel; its meter value is added by the channel's parameter table,
 * so init has nothing to do.
 */
public final class PeakMeter extends BlockIndex<SqMixerController> {
    public PeakMeter(final SqMixerController channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Peak";
    }

    @Override
    public String getGroup() {
        return "Meter";
    }

    /**
     * The scale of the peak level of a channel's meter: the level scale of its controller.
     */
    public static class Peak implements Supplier<ColorValue> {
        public final ChannelController<?> controller;
        public final Channel channel;
        public final int index;

        public Peak(ChannelController<?> controller, Channel channel, int index) {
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
