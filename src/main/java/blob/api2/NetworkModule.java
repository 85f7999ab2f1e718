/*
 * Serves the network-interface routes: one lists the interfaces from NetworkUtils together with
 * the shared data model's device record, and the other changes which interface name that device
 * record holds.
 */
package blob.api2;

import blob.net.NetworkUtils;
import blob.router.Route;

public final class NetworkModule extends ControllerBase {
	@Route(path = "Get network interfaces", description = "Returns all network interfaces and their current status", type = blob.dto.NetworkInfo.class)
	@lombok.SneakyThrows final blob.apo.ApiResponse getInterfaces(blob.apo.ApiRequest request) {
		return request.respond().ok(new blob.dto.NetworkInfo(NetworkUtils.listInterfaces(false), this.dataModel.device));
	}
	@Route(path = "Override primary interface", description = "Enforces the NIC with the given name as primary. This must be set before starting any search / connection process", type = blob.dto.NetworkInfo.class)
	final blob.apo.ApiResponse setPrimaryInterface(blob.apo.ApiRequest request, blob.dto.InterfaceSelection override) {
		// Only the name is stored here; the reply reuses getInterfaces, so the caller gets the
		// listing with the updated device record.
		this.dataModel.device.nic = override.name;
		return this.getInterfaces(request);
	}
}
