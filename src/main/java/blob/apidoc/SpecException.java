package blob.apidoc;

/**
 * The API description could not be built or written.
 */
public final class SpecException extends Exception {
	public SpecException(String message, Throwable cause) {
		super(message, cause);
	}
}
