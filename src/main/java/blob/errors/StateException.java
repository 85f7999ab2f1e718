package blob.errors;

/**
 * Thrown when a widget cannot be bound to a channel's state.
 */
public class StateException extends RuntimeException {

    public StateException() {
        super();
    }
}
