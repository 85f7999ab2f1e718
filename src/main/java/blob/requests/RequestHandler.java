package blob.requests;

/**
 * Handles the requests that a controller answers for its console.
 */
public abstract class RequestHandler {
}
