package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apv.NotFoundError;
import blob.collections.ObservableList;
import blob.connection2.DeviceScanner;
import blob.device.ConnectorRef;
import blob.device.DeviceList;
import blob.device.DeviceRef;
import blob.device.DeviceTree;
import blob.device.SearchResults;
import blob.model.Device;
import blob.rfmodel.RfGroup;
import blob.rfmodel.RfModel;
import blob.router.Param;
import blob.router.Route;
import lombok.SneakyThrows;

/**
 * REST endpoints for the wireless receivers of the session: the connectors that find them, a
 * search with one connector, and the receivers added, listed and removed by their uid.
 */
public final class RfModule extends ControllerBase {

	private DeviceScanner searching;

	/**
	 * A receiver of the session as the device list names it: its search id, address, connector and uid.
	 */
	private static DeviceList.DeviceEntry entry(Device device) {
		final DeviceList.DeviceEntry entry = new DeviceList.DeviceEntry();
		entry.searchId = device.target.deviceId;
		entry.hostname = device.target.manualAddress;
		entry.connectorId = device.target.typeId;
		entry.uid = device.id;
		return entry;
	}

	private RfModel requireChain() {
		final RfModel chain = dataModel.fxChain;
		if (chain == null) {
			throw new NotFoundError("RF devices are only available while connected to a mixer");
		}
		return chain;
	}

	@Route(path = "Returns the RF connectors", description = "Returns every connector that can search for wireless receivers.",
			type = DeviceTree.class)
	final ApiResponse getConnectors(ApiRequest request) {
		return request.respond().ok(new DeviceTree(requireChain().groups));
	}

	@SneakyThrows
	@Route(path = "Starts an RF search", description = "Starts searching with the connector of the given type id; a search still running is stopped first.")
	final ApiResponse startSearch(ApiRequest request, ConnectorRef body) {
		DeviceScanner found = null;
		for (RfGroup bank : requireChain().groups) {
			for (DeviceScanner scanner : bank.scanners) {
				if (scanner.getTypeId() == body.connectorId) {
					found = scanner;
				}
			}
		}
		if (found == null) {
			throw new NotFoundError("No connector with type " + body.connectorId);
		}
		synchronized (this) {
			if (searching != null) {
				searching.stopScan();
			}
			searching = found;
			found.startScan();
		}
		return request.empty();
	}

	@Route(path = "Stops the RF search", description = "Stops the search that startSearch began.")
	final ApiResponse stopSearch(ApiRequest request) {
		synchronized (this) {
			if (searching != null) {
				searching.stopScan();
				searching = null;
			}
		}
		return request.empty();
	}

	@Route(path = "Returns the RF search results", description = "Returns the receivers the running search has found.",
			type = SearchResults.class)
	final ApiResponse getSearchResults(ApiRequest request) {
		final DeviceScanner scanner = searching;
		return request.respond().ok(new SearchResults(scanner != null ? scanner.getFoundDevices() : new ObservableList<>()));
	}

	@Route(path = "Returns the RF devices", description = "Returns the wireless receivers of the session.",
			type = DeviceList.class)
	final ApiResponse getDevices(ApiRequest request) {
		final DeviceList dto = new DeviceList();
		final RfModel chain = requireChain();
		synchronized (chain.devices) {
			for (Device device : chain.devices) {
				dto.devices.add(entry(device));
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Adds an RF device", description = "Adds a wireless receiver to the session; it is connected through the connector of its connectorId.",
			type = DeviceList.DeviceEntry.class)
	final ApiResponse addDevice(ApiRequest request, DeviceRef body) {
		final Device device = new Device();
		device.target.typeId = body.connectorId;
		device.target.deviceId = body.searchId;
		device.target.manualAddress = body.hostname;
		requireChain().devices.add(device);
		return request.respond().ok(entry(device));
	}

	@Route(path = "Removes an RF device", description = "Removes the wireless receiver with the given uid from the session.")
	final ApiResponse removeDevice(ApiRequest request, @Param("uid") Integer uid) {
		final RfModel chain = requireChain();
		synchronized (chain.devices) {
			for (Device device : chain.devices) {
				if (device.id == uid) {
					chain.devices.remove(device);
					return request.empty();
				}
			}
		}
		throw new NotFoundError("No RF device with uid " + uid);
	}
}
