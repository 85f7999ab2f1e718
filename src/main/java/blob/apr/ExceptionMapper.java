/*
 * Turns a thrown error into a handler that builds the error response.
 */
package blob.apr;

public interface ExceptionMapper {
	Router.ExceptionHandler mapError (Throwable error);
}
