package blob.requests;

/**
 * The server's answer to a device request; a failure arrives as an API error instead.
 */
public class DeviceResponse {
}
