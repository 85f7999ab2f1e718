package blob.channel;

import blob.app.App;

/**
 * Steps from a strip of the app's controller to the next or the previous one that the listener
 * accepts, going round at either end.
 */
public final class ChannelSelector {

    /**
     * Decides which strips the selector may step to; every strip by default.
     */
    public interface Listener {
        default boolean accepts(Channel channel) {
            return true;
        }
    }

    private final Channel[] strips;
    private final Listener listener;

    public ChannelSelector(App<?, ?> app, Listener listener) {
        this.strips = app.controller == null || app.controller.strips == null
            ? new Channel[0] : app.controller.strips;
        this.listener = listener;
    }

    /**
     * The next accepted strip after the index, or the strip at the index where no other is.
     */
    public Channel nextFrom(int index) {
        return step(index, 1);
    }

    /**
     * The previous accepted strip before the index, or the strip at the index where no other is.
     */
    public Channel previousFrom(int index) {
        return step(index, -1);
    }

    private Channel step(int index, int direction) {
        int count = strips.length;
        if (count == 0) {
            return null;
        }
        for (int i = 1; i < count; i++) {
            Channel channel = strips[Math.floorMod(index + i * direction, count)];
            if (channel != null && listener.accepts(channel)) {
                return channel;
            }
        }
        return strips[Math.floorMod(index, count)];
    }
}
