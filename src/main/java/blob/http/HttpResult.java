package blob.http;

/**
 * The status of an HTTP response and its body as text (empty when the body went to a file).
 */
public final class HttpResult {
    public final int status;
    public final String body;

    public HttpResult(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
