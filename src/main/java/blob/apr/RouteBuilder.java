package blob.apr;

import blob.aps.ParamBinder;
import blob.aps.SerialLambdas.SerializableLambda;
import blob.reflect.MethodFinder;
import blob.reflect.MethodPair;
import blob.model2.ValueModel;

import java.lang.invoke.MethodHandleInfo;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;

/**
 * DSL builder for creating routes with an HTTP method and optional handler.
 * It resolves the methods behind the lambda and registers
 * the route in the router.
 */
public final class RouteBuilder {
	private final Router router;
	private final String method;
	
	public String path;
	public ValueModel <?> converter;
	private boolean async;
	
	/**
	 * Create a RouteBuilder for the given HTTP method.
	 * @param router Router to register the route into.
	 * @param method HTTP verb (GET, POST, ...).
	 */
	public RouteBuilder (Router router, String method) {
		this.router = router;
		this.method = method;
	}
	
	/**
	 * Build the route from the provided functional interface instance and
	 * register it in the router.
	 *
	 * @param function Serializable lambda or method reference handling the route.
	 * @return The created Route.
	 */
	public final Route build (SerializableLambda function) {
		// Both the interface method and the implementation method are resolved from the lambda's
		// serialized form.
		final MethodPair invoker;
		final ParamBinder handler;
		
		try {
			// Serializable lambdas carry a synthetic writeReplace that returns a SerializedLambda
			// describing their target.
			var writeReplace = function.getClass ().getDeclaredMethod ("writeReplace");
			writeReplace.setAccessible (true);
			
			// Get the serialized lambda
			var sLambda = (SerializedLambda) writeReplace.invoke (function);
			
			// Find invoked method
			var joined = MethodFinder.findMethod (function.getClass (), sLambda.getFunctionalInterfaceMethodName (), sLambda.getFunctionalInterfaceMethodSignature ());
			if (joined != null) {
				joined.setAccessible (true);
			}
			
			// Find declared method
			final String implClass = sLambda.getImplClass ();
			final String implMethodName = sLambda.getImplMethodName ();
			final String implMethodSignature = sLambda.getImplMethodSignature ();
			
			// Convert internal name to Java class name
			var methodOwner = Class.forName (implClass.replace ('/', '.'));
			var declared = MethodFinder.findMethod (methodOwner, implMethodName, implMethodSignature);
			if (declared != null) {
				declared.setAccessible (true);
			}
			
			// Determine if this is a static reference rather a generated method, in such case, use static method as actual implementation
			if (sLambda.getImplMethodKind () == MethodHandleInfo.REF_invokeStatic && !sLambda.getImplMethodName ().startsWith ("lambda$")) {
				invoker = new MethodPair (declared, declared, null);
			}
			else {
				invoker = new MethodPair (joined, declared, function);
			}
			
			// Bind params as required
			handler = new ParamBinder (invoker);
			handler.bindParams ();
		}
		catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException (e);
		}
		
		// Create route
		var route = new Route (method, path, handler, invoker);
		route.converter = converter;
		route.async = async;
		// Registration happens here, so the order of build calls sets the order in which routes
		// are matched.
		router.addRoute (route);
		return route;
	}
	
	/**
	 * Set a ValueModel converter used for live updates to routes.
	 *
	 * @param converter The ValueModel to subscribe for updates.
	 * @return This builder for chaining.
	 */
	public final RouteBuilder withConverter (ValueModel <?> converter, boolean async) {
		this.converter = converter;
		this.async = async;
		return this;
	}
}
