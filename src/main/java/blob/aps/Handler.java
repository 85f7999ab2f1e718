/*
 * Single-method contract that turns an ApiRequest into an ApiResponse.
 */
package blob.aps;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;

public interface Handler {
	ApiResponse handle (ApiRequest request);
}
