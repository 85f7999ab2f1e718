package blob.pipeline;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels whose cue is on, in the order they were turned on; in exclusive mode turning one
 * on turns the others off.
 */
public class Pipeline {
    protected final ChannelController<?> controller;
    private final List<Channel> cued = new ArrayList<>();
    public boolean enabled;
    public boolean exclusive;

    public Pipeline(ChannelController<?> controller) {
        this.controller = controller;
    }

    public void setCueExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Records a channel whose cue was just turned on.
     */
    public void push(Channel channel) {
        synchronized (cued) {
            if (enabled && exclusive) {
                for (Channel other : cued) {
                    if (other != channel && other.active != null) {
                        other.active.update(Boolean.FALSE, this);
                    }
                }
                cued.clear();
            }
            cued.remove(channel);
            cued.add(channel);
        }
    }

    /**
     * Turns every recorded cue off.
     */
    public void clear() {
        List<Channel> channels;
        synchronized (cued) {
            channels = new ArrayList<>(cued);
            cued.clear();
        }
        for (Channel channel : channels) {
            if (channel.active != null) {
                channel.active.update(Boolean.FALSE, this);
            }
        }
    }
}
