package blob.error;

/**
 * A routing could not be applied to the mixer.
 */
public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
