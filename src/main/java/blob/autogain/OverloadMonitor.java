package blob.autogain;

import blob.util.MenuHost;
import blob.mixer20.ChannelController;
import blob.channel.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Periodically checks channel levels and notifies a listener when a channel runs hot.
 */
public final class OverloadMonitor implements MenuHost {
    private final List<ChannelState> channels = new ArrayList<>();
    private final OverloadListener listener;
    // timestamp of the most recent accumulator switch
    private long lastExecNanos = 0;
    // index of the active accumulator
    private int phase = 0;

    /**
     * Construct with listener target
     *
     * @param listener target for overload notification(s)
     */
    public OverloadMonitor(final ChannelController source, GainAdjuster listener) {
        this.listener = listener;
        // Only the primary section's channels are monitored, fixed at construction.
        final List<Channel> channels = source.getStripsForSection(source.model.primary);
        for (Channel ch : channels) {
            this.channels.add(new ChannelState(ch));
        }
    }

    @Override
    public void exec() {
        final long now = System.nanoTime();
        // lastExecNanos starts at 0, so the first exec always evaluates.
        final long elapsed = now - lastExecNanos;
        // accumulate source activity
        for (ChannelState ch : channels) {
            final int phase = this.phase;
            // take the louder of the primary and secondary levels
            final Channel cb = ch.source;
            // secondary is optional; when present, the louder side counts.
            final float value = cb.secondary == null
                    ? cb.primary.getLevel()
                    : Math.max(cb.primary.getLevel(), cb.secondary.getLevel());

            // smooth the value
            ch.level = ch.level * 0.9f + value * 0.1f;

            // if tap is 'hot' then increment current accumulator
            if (value > -1) {
                ch.counts[phase]++;
            }
        }
        // get half-seconds
        final long snapLevel = TimeUnit.MILLISECONDS.toNanos(500);
        // skip if overload time hasn't expired
        if (elapsed >= snapLevel) {
            lastExecNanos = now;
            // switch accumulators
            if (phase == 0) {
                phase = 1;
            } else {
                phase = 0;
            }
            // validate accumulators
            for (ChannelState ch : channels) {
                final int phase = this.phase;
                // get total from accumulators
                int sum = 0;
                for (int n = 0; n < ch.counts.length; n++) {
                    sum += ch.counts[n];
                }
                // reset accumulator
                ch.counts[phase] = 0;
                // notify if the channel was hot at least twice
                if (sum >= 2) {
                    listener.onOverload(ch.source);
                    // clear accumulators
                    Arrays.fill(ch.counts, 0);
                }
                // also notify when the smoothed level reaches -4 or above
                if (ch.level >= -4f) {
                    listener.onOverload(ch.source);
                    // push level down to prevent spamming
                    ch.level = -20;
                }
            }
        }
    }

    /**
     * Defines something to perform an overload-triggered adjustment
     */
    public interface OverloadListener {
        /**
         * Action to perform if an overload was detected for the given channel
         *
         * @param channel target
         */
        void onOverload(final Channel channel);
    }

    final class ChannelState {
        // overload accumulators, to track trend over time
        final int[] counts = new int[2];
        // smoothed level
        float level = -20;
        final Channel source;

        ChannelState(Channel source) {
            this.source = source;
        }
    }


}
