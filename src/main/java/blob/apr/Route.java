package blob.apr;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.aps.Handler;
import blob.aps.ParamBinder;
import blob.reflect.MethodPair;
import blob.model2.ValueModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Represents a route pairing an HTTP method and path pattern with a resolved
 * invoker. Converts path templates with `{regex: name}` placeholders into a regex
 * and extracts parameter values for invoking the bound method.
 */
public final class Route implements Handler {
	public final String path;
	public final String method;
	public final Handler handler;
	public final MethodPair invoker;
	
	private final List<String> pathParams = new ArrayList <> ();
	private final List<Integer> paramGroups = new ArrayList <> ();
	private Pattern pattern;
	ValueModel <?> converter;
	public boolean async;
	
	/**
	 * Matches "regex: name" inside braces; at least one whitespace character must follow the
	 * colon, or the segment is not treated as a parameter.
	 */
	private static final Pattern PARAM_PATTERN = Pattern.compile ("^(.+?):\\s+(.+)$");
	
	/**
	 * Construct a Route, preparing a path-to-regex pattern.
	 *
	 * @param method  HTTP verb.
	 * @param path    Path template with optional {regex: name} segments.
	 * @param handler Handler that converts ApiRequest to ApiResponse.
	 * @param invoker MethodPair describing the bound method.
	 */
	public Route (String method, String path, ParamBinder handler, MethodPair invoker) {
		this.method = method;
		this.path = path;
		this.handler = handler;
		this.invoker = invoker;
		
		// Only create pattern if the path contains at least one '{'
		if (path.indexOf ('{') == -1) {
			return;
		}
		
		// Split route string
		String [] components = path.split ("\\{");
		
		// Build the regex from the template
		var routeBuilder = new StringBuilder ();
		int nextGroup = 1;
		
		// Create pattern
		for (String part : components) {
			// An empty part occurs when the path starts with '{', and it is skipped.
			if (!(part = part).isEmpty ()) {
				if (part.indexOf ('}') == -1) {
					routeBuilder.append (Pattern.quote (part));
					continue;
				}
				
				// Splits only at the first '}', so a '}' inside the regex part would end the
				// placeholder early.
				String [] sides = part.split ("}", 2);
				var matcher = PARAM_PATTERN.matcher (sides [0]);
				// A placeholder that does not match the pattern is dropped without adding a group,
				// and its following literal text is still kept.
				if (matcher.matches ()) {
					// Capture group for the parameter
					routeBuilder.append ("(").append (matcher.group (1)).append (")");
					
					// Remember the parameter name
					this.pathParams.add (matcher.group (2));
					this.paramGroups.add (nextGroup);
					nextGroup += 1 + Pattern.compile (matcher.group (1)).matcher ("").groupCount ();
				}
				
				if (sides.length > 1) {
					// Literal text is quoted so characters such as '.' match only themselves.
					routeBuilder.append (Pattern.quote (sides [1]));
				}
			}
		}
		
		// Create regex
		this.pattern = Pattern.compile (routeBuilder.toString ());
	}
	
	/**
	 * Invoke the bound handler with the provided ApiRequest.
	 */
	@Override
	public final ApiResponse handle (ApiRequest request) {
		return handler.handle (request);
	}
	
	/**
	 * Check whether this route matches the given ApiRequest. If the route
	 * defines path parameters, extract and store them in the request.
	 *
	 * @param request The ApiRequest being evaluated for a match.
	 * @return true if matched; false otherwise.
	 */
	public final boolean matches (ApiRequest request) {
		// No method, no match
		if (!this.method.equals (request.getMethod ())) {
			return false;
		}
		
		// No regex, check exact string
		if (this.pattern == null && this.path.equals (request.getPath ())) {
			return true;
		}
		
		// No regex, no match
		if (this.pattern == null) {
			return false;
		}
		
		final String decoded;
		
		// Decode path
		try {
			// The path is decoded before matching, so encoded characters match the template's
			// literal form.
			decoded = URLDecoder.decode (request.getPath (), "utf-8");
		}
		catch (UnsupportedEncodingException e) {
			return false;
		}
		
		// Prepare matcher
		var matcher = this.pattern.matcher (decoded);
		if (matcher.matches ()) {
			// Insert values
			for (int i = 0, paramCount = this.pathParams.size (); i < paramCount; i++) {
				request.putPathParam (this.pathParams.get (i), matcher.group (this.paramGroups.get (i)));
			}
			return true;
		}
		
		return false;
	}
}
