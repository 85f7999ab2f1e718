package blob.anf;

import blob.connection2.DeviceScanner;

/**
 * A group of device scanners shown together, such as the scanners of one maker's devices.
 */
public final class DeviceGroup
{
	public final int id;
	public final String name;
	public final DeviceScanner[] scanners;

	public DeviceGroup(int id, String name, DeviceScanner... scanners)
	{
		this.id = id;
		this.name = name;
		this.scanners = scanners;
	}
}
