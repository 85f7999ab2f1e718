package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apv.NotFoundError;
import blob.router.Param;

/**
 * Takes every GET that no other route matched and answers it with a 404 naming the path.
 */
public final class FallbackModule {

	final ApiResponse handleAny(ApiRequest request, @Param("any") String path) {
		throw new NotFoundError("No route for " + path);
	}
}
