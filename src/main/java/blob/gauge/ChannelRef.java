package blob.gauge;

/**
 * The view a band's values are drawn in: its axis places a normalized position along the view.
 */
public interface ChannelRef {
    Axis getAxis();

    /**
     * Places a normalized position, 0 to 1, along the view.
     */
    interface Axis {
        float map(float position);
    }
}
