/*
 * Copies a list of discovered devices into labelled search results, one per device, in iteration
 * order. Each result takes the device id, uses the model as its display name, and turns the device
 * address into a hostname string through NetworkUtils.formatEntry.
 */
package blob.device;

import blob.connection2.DeviceScanner;
import blob.net.NetworkUtils;
import blob.serial.Label;
import blob.collections.ObservableList;

import java.util.ArrayList;
import java.util.List;

public class SearchResults
{
	@Label public final List<SearchResult> results = new ArrayList<>();

	public SearchResults(ObservableList<DeviceScanner.DiscoveredDevice> discovered)
	{
		for(DeviceScanner.DiscoveredDevice item: discovered)
		{
			results.add(new SearchResult(item));
		}
	}

	public static class SearchResult
	{
		@Label public String id;

		@Label public String name;

		@Label public String hostname;

		public SearchResult(DeviceScanner.DiscoveredDevice device)
		{
			this.id = device.id;
			this.name = device.model;
			this.hostname = NetworkUtils.formatEntry(device.address);
		}
	}
}
