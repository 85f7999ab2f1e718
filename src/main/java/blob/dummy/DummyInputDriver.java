/*
 * Input entry with id dummy-in and name None that reports itself available.
 */
package blob.dummy;

import blob.device5.DriverWrapper;

public final class DummyInputDriver extends DriverWrapper
{
	public DummyInputDriver()
	{
		deviceId = "dummy-in";
		displayName = "None";
	}

	@Override
	public final boolean isAvailable()
	{
		return true;
	}
}
