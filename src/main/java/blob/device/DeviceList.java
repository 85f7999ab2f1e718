/*
 * Holds a list of device entries, each with a search id, hostname, connector id and uid as
 * labelled fields.
 */
package blob.device;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

public class DeviceList
{
	@Label public final List<DeviceEntry> devices = new ArrayList<>();

	public static class DeviceEntry
	{
		@Label public String searchId;
		@Label public String hostname;
		@Label public int connectorId;
		@Label public int uid;
	}
}
