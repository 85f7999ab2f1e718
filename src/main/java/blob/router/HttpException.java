/*
 * Unchecked exception that keeps its message in its own field, returns it from getMessage, and
 * always reports status code 400.
 */
package blob.router;

public class HttpException extends RuntimeException {

    public final String message;

    public HttpException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return 400;
    }
}
