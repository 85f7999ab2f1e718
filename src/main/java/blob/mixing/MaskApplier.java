package blob.mixing;

import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;
import blob.util.BitUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns the strips of a range on or off from the bits of a mask, taking bits in turn from the
 * counter so that several ranges can share one mask.
 */
public final class MaskApplier {
    private final ChannelController<?> device;

    public MaskApplier(final ChannelController<?> device) {
        this.device = device;
    }

    /**
     * Each two strips of the range share one bit; returns whether any strip changed.
     */
    public boolean applyPairs(final ChannelRange range, final int mask, final AtomicInteger bit) {
        final List<Channel> strips = device.getStripsForSection(range);
        boolean changed = false;
        for (int i = 0; i + 1 < strips.size(); i += 2) {
            final boolean on = BitUtil.isSet(mask, bit.getAndIncrement());
            changed |= apply(strips.get(i), on);
            changed |= apply(strips.get(i + 1), on);
        }
        return changed;
    }

    /**
     * Each strip of the range takes a bit of its own; returns whether any strip changed.
     */
    public boolean applySingles(final ChannelRange range, final int mask, final AtomicInteger bit) {
        boolean changed = false;
        for (final Channel strip : device.getStripsForSection(range)) {
            changed |= apply(strip, BitUtil.isSet(mask, bit.getAndIncrement()));
        }
        return changed;
    }

    private static boolean apply(final Channel strip, final boolean on) {
        if (strip.isActive() == on) {
            return false;
        }
        strip.active.update(on, null);
        return true;
    }
}
