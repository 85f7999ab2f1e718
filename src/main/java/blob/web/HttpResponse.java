package blob.web;

/**
 * The status code and body of an answered HTTP request.
 */
public final class HttpResponse {
    public final int status;
    public final String body;

    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
