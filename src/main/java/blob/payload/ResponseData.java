package blob.payload;

/**
 * The "data" part of an API response, whose fields depend on the request.
 */
public class ResponseData {
}
