package blob.state;

/**
 * A stored state is already there and would be overwritten.
 */
public class StateExistsException extends Exception {
	public StateExistsException(String message) {
		super(message);
	}
}
