package blob.message;

/**
 * A set of message handlers that a connection keeps under an id and installs on demand.
 */
public interface HandlerSet {
}
