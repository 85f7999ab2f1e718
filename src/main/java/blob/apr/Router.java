package blob.apr;

import blob.aps.Handler;
import blob.aps.SerialLambdas.SerializableConsumer;
import blob.apn.Middleware;
import blob.apn.MiddlewareChain;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apo.Exchange;
import blob.apw.ParsedRequest;
import blob.apw.SocketClient;
import blob.logging.Logger;
import blob.api.ApiException;
import blob.router.HttpException;
import blob.router.RouterServer;

import java.util.ArrayList;
import java.util.List;

public final class Router implements ExceptionMapper {
	public final List <Route> routes = new ArrayList <> ();
	
	private final MiddlewareChain chain = new MiddlewareChain ();
	private final SerializerProvider serializers;
	public ExceptionMapper errorMapper = this;
	
	public Router (RouterServer serializers) {
		this.serializers = serializers;
	}
	
	/**
	 * Add a route to the router and wire up any ValueModel updates if present.
	 * @param route Route instance to add.
	 */
	public final void addRoute (Route route) {
		this.routes.add (route);
		
		var converter = route.converter;
		if (converter != null) {
			// Each value change pushes a response to every client; a null source
			// pushes nothing.
			converter.addListener ( (value, source) -> {
				if (source != null) {
					// Create fake request
					var req = new ParsedRequest ();
					req.path = route.path;
					req.method = route.method;
					
					// Create fake exchange
					var ex = new Exchange (null, req);
					
					// Execute handler
					ApiResponse res;
					// In async mode the new value is sent as JSON, and the handler is not run.
					if (route.async) {
						res = ex.respond ().ok (value);
					}
					else {
						res = this.dispatch (ex);
					}
					
					// Send to every connected client
					for (SocketClient serializer : this.serializers.getSerializers ()) {
						// Null entries in the client list are skipped.
						if (serializer == null) {
							continue;
						}
						
						try {
							// One exchange is reused, and its client is switched before each send.
							ex.client = serializer;
							ex.send (res);
						}
						catch (ApiException e) {
							Logger.error ("Router", "Could not build data: " + e.getMessage ());
						}
					}
				}
			});
		}
	}
	
	/**
	 * Automatically register a route for every path to catch OPTIONS requests
	 */
	public final void addOptionsRoute () {
		// Register middleware
		this.chain.middlewares.add (new Middleware ());
		
		// Register route
		var builder = new RouteBuilder (this, "OPTIONS");
		// Matches any path, and the whole path is captured as parameter "any".
		builder.path = "{.*: any}";
		builder.build ((SerializableConsumer) request -> request.respond ().ok ((Object) null));
	}
	
	public static class ExceptionHandler implements Handler {
		protected final Throwable cause;
		
		public ExceptionHandler (Throwable cause) {
			this.cause = cause;
		}
		
		@Override
		public ApiResponse handle (ApiRequest request) {
			var res = request.respond ();
			
			final Throwable fail;
			// A RuntimeException that has a cause is unwrapped, so errors rethrown as wrapped
			// still keep their HTTP status.
			if (this.cause instanceof RuntimeException) {
				if (this.cause.getCause () != null) {
					fail = this.cause.getCause ();
				}
				else {
					fail = this.cause;
				}
			}
			else {
				fail = this.cause;
			}
			if (fail instanceof HttpException) {
				var httpError = (HttpException) fail;
				res.withBody (fail.getMessage ());
				res.status = httpError.getStatusCode ();
				return res;
			}
			
			if (fail instanceof ApiException) {
				res.withBody (fail.getMessage ());
				// ApiException is treated as a client error.
				res.status = 400;
				return res;
			}
			logError (fail);
			res.withBody ("Server error: " + fail.getMessage ());
			res.status = 500;
			return res;
		}
		
		protected void logError (Throwable fail) {
			fail.printStackTrace ();
		}
	}
	
	/**
	 * Start building a POST route.
	 * @return RouteBuilder for chaining.
	 */
	public final RouteBuilder post () {
		return new RouteBuilder (this, "POST");
	}
	
	/**
	 * Start building a GET route.
	 * @return RouteBuilder for chaining.
	 */
	public final RouteBuilder get () {
		return new RouteBuilder (this, "GET");
	}
	
	/**
	 * Find a matching route for the incoming ApiRequest and invoke it.
	 * If no route matches, a default "Not found" text response is returned.
	 *
	 * @param request Incoming ApiRequest.
	 * @return The response from the matched handler.
	 */
	public final ApiResponse dispatch (ApiRequest request) {
		Handler target = null;
		
		// Find route
		for (Route route : this.routes) {
			if (route.matches (request)) {
				target = route;
				break;
			}
		}
		
		// Fallback not found
		if (target == null) {
			target = (req) -> {
				request.respond ();
				final ApiResponse notFound = ApiResponse.text ("Not found");
				notFound.status = 404;
				return notFound;
			};
		}
		
		// Create chain with routed target
		ApiResponse res;
		try {
			res = this.chain.wrap (target).handle (request);
		}
		catch (Throwable e) {
			// Error handling is wrapped in the same middleware chain, so the middleware also runs
			// for error responses.
			res = this.chain.wrap (errorMapper.mapError (e)).handle (request);
		}
		
		return res;
	}
	
	@Override
	public final ExceptionHandler mapError (Throwable error) {
		return new ExceptionHandler (error);
	}
}
