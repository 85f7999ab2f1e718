package blob.apo;

import blob.apt.StreamBinder;

import jakarta.servlet.http.HttpServletRequest;

/**
 * A request whose body is read from the input stream of the underlying HTTP request.
 */
public abstract class StreamRequest extends ApiRequest {
	public final HttpServletRequest socket;
	
	protected StreamRequest (HttpServletRequest socket) {
		super (new StreamBinder ());
		this.socket = socket;
	}
	
	@Override
	public final String getMethod () {
		return this.socket.getMethod ();
	}
	
	@Override
	public final String getPath () {
		return this.socket.getRequestURI ();
	}
	
	@Override
	public final String getUrl () {
		return this.socket.getRequestURL ().toString ();
	}
}
