/*
 * Exposes one route that always throws a RuntimeException, to exercise unhandled-exception
 * behaviour on demand.
 */
package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.router.Route;

public final class CrashApi extends ControllerBase {

	@Route(path = "Crash test", description = "Creates " +
			"an unhandled exception to test the crash behavior")
	final ApiResponse crash(ApiRequest request){
		throw new RuntimeException("Crash test triggered");
	}
}
