package blob.api2;

import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.apv.NotFoundError;
import blob.connection2.DeviceScanner;
import blob.model.Device;
import blob.rfmodel.RfGroup;
import blob.rfmodel.RfModel;
import blob.router.Param;
import blob.router.Route;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * REST endpoints for the wireless receivers of the session: the connectors that find them, a
 * search with one connector, and the receivers added, listed and removed by their uid.
 */
public final class RfModule extends ControllerBase {

	private DeviceScanner searching;

	/**
	 * One connector: the brand it belongs to, its type id and its name.
	 */
	public static final class ConnectorDto {
		public String brand;
		public int typeId;
		public String name;
	}

	public static final class ConnectorListDto {
		public List<ConnectorDto> connectors = new ArrayList<>();
	}

	/**
	 * Body that names the connector to search with.
	 */
	public static final class SearchRequest {
		public int typeId;
	}

	/**
	 * A receiver found by the search: its id, model and address.
	 */
	public static final class FoundDto {
		public String id;
		public String model;
		public String address;
	}

	public static final class FoundListDto {
		public List<FoundDto> devices = new ArrayList<>();
	}

	/**
	 * A receiver of the session, by its uid.
	 */
	public static final class DeviceDto {
		public int uid;
		public String name;
		public String model;
		public String deviceId;
		public String address;

		DeviceDto(Device device) {
			uid = device.id;
			name = device.name.getValue();
			model = device.model.getValue();
			deviceId = device.target.deviceId;
			address = device.target.manualAddress;
		}
	}

	public static final class DeviceListDto {
		public List<DeviceDto> devices = new ArrayList<>();
	}

	/**
	 * Body that adds a receiver: its model, its id as discovery reports it, and its address.
	 */
	public static final class AddDeviceRequest {
		public String model;
		public String deviceId;
		public String address;
	}

	private RfModel requireChain() {
		final RfModel chain = dataModel.fxChain;
		if (chain == null) {
			throw new NotFoundError("RF devices are only available while connected to a mixer");
		}
		return chain;
	}

	@Route(path = "Returns the RF connectors", description = "Returns every connector that can search for wireless receivers.",
			type = ConnectorListDto.class)
	final ApiResponse getConnectors(ApiRequest request) {
		final ConnectorListDto dto = new ConnectorListDto();
		for (RfGroup bank : requireChain().groups) {
			for (DeviceScanner scanner : bank.scanners) {
				final ConnectorDto connector = new ConnectorDto();
				connector.brand = bank.name;
				connector.typeId = scanner.getTypeId();
				connector.name = scanner.getName();
				dto.connectors.add(connector);
			}
		}
		return request.respond().ok(dto);
	}

	@SneakyThrows
	@Route(path = "Starts an RF search", description = "Starts searching with the connector of the given type id; a search still running is stopped first.")
	final ApiResponse startSearch(ApiRequest request, SearchRequest body) {
		DeviceScanner found = null;
		for (RfGroup bank : requireChain().groups) {
			for (DeviceScanner scanner : bank.scanners) {
				if (scanner.getTypeId() == body.typeId) {
					found = scanner;
				}
			}
		}
		if (found == null) {
			throw new NotFoundError("No connector with type " + body.typeId);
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
			type = FoundListDto.class)
	final ApiResponse getSearchResults(ApiRequest request) {
		final FoundListDto dto = new FoundListDto();
		final DeviceScanner scanner = searching;
		if (scanner != null) {
			for (DeviceScanner.DiscoveredDevice device : new ArrayList<>(scanner.getFoundDevices())) {
				final FoundDto found = new FoundDto();
				found.id = device.id;
				found.model = device.model;
				found.address = device.address == null || device.address.address == null ? null
						: device.address.address.getHostAddress();
				dto.devices.add(found);
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Returns the RF devices", description = "Returns the wireless receivers of the session.",
			type = DeviceListDto.class)
	final ApiResponse getDevices(ApiRequest request) {
		final DeviceListDto dto = new DeviceListDto();
		final RfModel chain = requireChain();
		synchronized (chain.devices) {
			for (Device device : chain.devices) {
				dto.devices.add(new DeviceDto(device));
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Adds an RF device", description = "Adds a wireless receiver to the session; it is connected through the connector that knows its model.",
			type = DeviceDto.class)
	final ApiResponse addDevice(ApiRequest request, AddDeviceRequest body) {
		final Device device = new Device();
		device.model.update(body.model, this);
		device.target.deviceId = body.deviceId;
		device.target.manualAddress = body.address;
		requireChain().devices.add(device);
		return request.respond().ok(new DeviceDto(device));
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
