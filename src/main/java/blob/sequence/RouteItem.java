package blob.sequence;

/**
 * One routed channel of a route block, by its channel index.
 */
public class RouteItem {
    public final int channelIndex;
    private boolean active;

    public RouteItem(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
