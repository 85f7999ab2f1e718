package blob.discovery;

/**
 * Told about each console that a poll of the network finds.
 */
public interface PollListener {
    void onDiscovered(DiscoveredDevice device);
}
