package blob.clrouting;

/**
 * Told when an item of a list was moved from one position to another.
 */
public interface PositionListener {
    void positionChanged(int from, int to);
}
