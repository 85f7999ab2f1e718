/*
 * Adapts a reflected method to Handler. bindParams inspects the method's parameters once, and
 * handle then builds an argument array for each request and invokes the method. Slot 0 always
 * holds the request. Parameters marked with Param are filled from path params by name. The last
 * unannotated parameter, if any, receives the decoded body. bindParams must run before handle, or
 * the method receives only the request.
 */
package blob.aps;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.reflect.MethodPair;
import blob.router.Param;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ParamBinder implements Handler {
	/**
	 * Records which argument slot a named path param fills and how its string is converted.
	 * Strings pass through unchanged by default.
	 */
	static final class ParamBinding {
		final String name;
		final int index;
		
		Function <String, Object> converter = string -> string;
		
		private ParamBinding (String name, int index) {
			this.name = name;
			this.index = index;
		}
	}
	
	private final MethodPair invoker;
	private final List <ParamBinding> params = new ArrayList <> ();
	
	public Class <?> payloadType;
	private int payloadIndex;
	
	public ParamBinder (MethodPair invoker) {
		this.invoker = invoker;
	}
	
	public final void bindParams () {
		var params = this.invoker.setMethod.getParameters ();
		if (params.length < 2) {
			return;
		}
		
		// Starts at 1 because slot 0 is reserved for the request.
		for (int i = 1; i < params.length; i++) {
			var parameter = params [i];
			var annotation = parameter.getAnnotation (Param.class);
			if (annotation != null) {
				// Create a param converter from method parameter to Java object
				var binding = new ParamBinding (annotation.value (), i);
				// Only int and Integer get a parser, so "42" becomes 42. Other types receive the
				// raw string.
				if (parameter.getType () == int.class || parameter.getType () == Integer.class) {
					binding.converter = Integer::parseInt;
				}
				
				// Insert it into params list
				this.params.add (binding);
			}
			else {
				this.payloadIndex = i;
				this.payloadType = parameter.getType ();
			}
		}
	}
	
	@Override
	public final ApiResponse handle (ApiRequest request) {
		try {
			// The size counts the request, each bound param and the payload: (request, @Param id,
			// body) gives 1 + 1 + 1 = 3.
			var args = new Object [1 + this.params.size () + (this.payloadType != null ? 1 : 0)];
			args [0] = request;
			
			// Append payload
			if (this.payloadType != null) {
				try {
					args [this.payloadIndex] = request.bodyAs (this.payloadType);
				}
				catch (Throwable e) {
					throw new RuntimeException ("Could not decode payload", e);
				}
			}
			
			// Append path params in correct order
			for (var param : this.params) {
				// A missing path param gives null, which Integer::parseInt rejects with
				// NumberFormatException.
				var string = request.getPathParams ().get (param.name);
				
				// Convert to Java object
				var converted = param.converter.apply (string);
				
				// Place in correct parameter slot
				args [param.index] = converted;
			}
			
			return (ApiResponse) this.invoker.getMethod.invoke (this.invoker.owner, args);
		}
		catch (InvocationTargetException e) {
			// The target's own exception is unwrapped so that runtime errors propagate unchanged
			// and checked ones are wrapped once.
			var cause = e.getCause ();
			
			// Throw proper error
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			
			throw new RuntimeException (e.getCause ());
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException (e);
		}
	}
}
