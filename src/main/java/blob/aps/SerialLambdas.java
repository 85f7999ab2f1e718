/*
 * Groups serializable handler shapes that take the request plus zero to three extra arguments.
 * Being serializable lets RouteBuilder recover the target method through writeReplace and
 * SerializedLambda. The extra arguments line up with path params or the body in ParamBinder.
 */
package blob.aps;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;

import java.io.Serializable;

public final class SerialLambdas {
	public interface SerializableLambda extends Serializable {
	
	}
	
	@FunctionalInterface
	public interface SerializableConsumer extends SerializableLambda {
		ApiResponse handle (ApiRequest request);
	}
	
	@FunctionalInterface
	public interface SerializableFunction <A> extends SerializableLambda {
		ApiResponse handle (ApiRequest request, A first);
	}
	
	@FunctionalInterface
	public interface SerializableBiFunction <A, B> extends SerializableLambda {
		ApiResponse handle (ApiRequest request, A first, B second);
	}
	
	@FunctionalInterface
	public interface SerializableTriFunction <A, B, C> extends SerializableLambda {
		ApiResponse handle (ApiRequest request, A first, B second, C third);
	}
}
