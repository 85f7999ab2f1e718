package blob.websocket;

/**
 * Body of a data subscription: the path pattern and the value format ('val' or 'norm').
 */
public final class SubscribeRequest {
	public String path;
	public String format;
}
