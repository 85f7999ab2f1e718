package blob.layout;

import blob.channel.Channel;

/**
 * A bus and the number of consecutive send channels it has.
 */
public class BusGroup {
    public final Channel bus;
    private final int size;

    public BusGroup(Channel bus, int size) {
        this.bus = bus;
        this.size = size;
    }

    public int size() {
        return size;
    }
}
