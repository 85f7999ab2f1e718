package blob.relay;

/**
 * Makes the handler of a new relayed connection, given the channel it writes to.
 */
public interface HandlerFactory {
    RelayHandler create(RelayChannel channel);
}
