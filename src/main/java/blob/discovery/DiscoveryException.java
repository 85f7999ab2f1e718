package blob.discovery;

/**
 * Thrown when a search for consoles cannot be run, for example when no network can be used.
 */
public class DiscoveryException extends Exception {

    public DiscoveryException(String message) {
        super(message);
    }
}
