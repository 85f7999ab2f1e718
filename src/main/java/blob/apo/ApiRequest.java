package blob.apo;

import blob.apt.Binder;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the router: its method and path, the path parameters that the matching route
 * extracted, and the binder that turns its body into an object.
 */
public abstract class ApiRequest {
	private final Map <String, String> pathParams = new HashMap <> ();
	private final Binder binder;
	
	protected ApiRequest (Binder binder) {
		this.binder = binder;
	}
	
	public abstract String getMethod ();
	
	public abstract String getPath ();
	
	/**
	 * The full URL the request was sent to, or null where it did not come over HTTP.
	 */
	public String getUrl () {
		return null;
	}
	
	public final Map <String, String> getPathParams () {
		return this.pathParams;
	}
	
	public final void putPathParam (String name, String value) {
		this.pathParams.put (name, value);
	}
	
	/**
	 * Reads the body into a new instance of the given type.
	 */
	@SuppressWarnings ("unchecked")
	public final Object bodyAs (Class <?> type) {
		return this.binder.bind (this, type);
	}
	
	/**
	 * A new response to this request, status 200 and no body until one is set.
	 */
	public final ApiResponse respond () {
		return new ApiResponse ();
	}
	
	/**
	 * A reply with no body.
	 */
	public final ApiResponse empty () {
		return new ApiResponse ();
	}
}
