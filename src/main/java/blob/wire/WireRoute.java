package blob.wire;

import blob.channel.Channel;

/**
 * The re-gain route of a channel: the level the channel had when the route was made, and its level
 * now.
 */
public class WireRoute {
    public final Channel channel;
    private final float startLevel;

    public WireRoute(Channel channel) {
        this.channel = channel;
        this.startLevel = channel.level.getValue();
    }

    public float[] getLevels() {
        return new float[] {startLevel, channel.level.getValue()};
    }
}
