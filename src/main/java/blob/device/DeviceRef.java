/*
 * Plain holder for a device's search id, hostname and connector id, without labels.
 */
package blob.device;

public class DeviceRef
{
	public String searchId;

	public String hostname;

	public int connectorId;
}
