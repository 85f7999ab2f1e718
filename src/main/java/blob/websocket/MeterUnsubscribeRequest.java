package blob.websocket;

/**
 * Body naming the id of the meter subscription to end.
 */
public final class MeterUnsubscribeRequest {
	public int id;
}
