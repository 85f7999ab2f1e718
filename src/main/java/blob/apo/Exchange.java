package blob.apo;

import blob.api.ApiException;
import blob.apt.ObjectBinder;
import blob.apw.ParsedRequest;
import blob.apw.Response;
import blob.apw.SocketClient;

import org.eclipse.jetty.websocket.api.WriteCallback;

/**
 * A request that came over a WebSocket: the parsed message and the client that the reply goes to.
 */
public final class Exchange extends ApiRequest {
	public SocketClient client;
	public final ParsedRequest request;
	
	public Exchange (SocketClient client, ParsedRequest request) {
		super (new ObjectBinder ());
		this.client = client;
		this.request = request;
	}
	
	@Override
	public final String getMethod () {
		return this.request.method;
	}
	
	@Override
	public final String getPath () {
		return this.request.path;
	}
	
	/**
	 * Sends the reply to the client as a response to this request; a reply without a body sends
	 * nothing, an error status sends the body's text as the error.
	 */
	public final void send (ApiResponse response) throws ApiException {
		if (response.body == null) {
			return;
		}
		var reply = new Response (this.request);
		if (response.status >= 400) {
			reply.error = String.valueOf (response.body.getData ());
		}
		else {
			reply.body = response.body.getData ();
		}
		this.client.sendResponse (reply, WriteCallback.NOOP);
	}
	
	public final void respond (ApiResponse response) throws ApiException {
		send (response);
	}
}
