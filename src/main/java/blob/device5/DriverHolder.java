package blob.device5;

import blob.support.DriverException;

/**
 * Holds one driver together with a port id and name; a null driver means the port is not open.
 */
public class DriverHolder<DRIVER extends Driver>
{
	public String displayName = null;
	public String label = null;
	public String deviceId = "";
	protected DRIVER driver;
	public String lastError;

	public boolean matchesId(String deviceId)
	{
		// Plain string comparison; a null id never matches.
		return this.deviceId.equals(deviceId);
	}

	/**
	 * Whether no port is chosen: the port id is empty.
	 */
	public boolean isUnset()
	{
		return this.deviceId == null || this.deviceId.isEmpty();
	}

	public void setDriver(DRIVER driver)
	{
		this.driver = driver;
	}

	public final DRIVER getDriver()
	{
		return this.driver;
	}

	public final boolean isOpen()
	{
		return this.driver != null;
	}

	public boolean isAvailable()
	{
		return false;
	}

	/** Enables or disables the driver.
	 * On failure the driver is dropped and the error message is kept. */
	public synchronized void setEnabled(boolean e)
	{
		if(this.driver == null)
			return;
		try
		{
			this.driver.setEnabled(e);
			this.lastError = null;
		}
		catch(DriverException ex)
		{
			// A driver that fails to switch is dropped, so a later enable does nothing until a new
			// driver is set.
			this.driver = null;
			this.lastError = ex.getMessage();
		}
	}

	/** Stops and drops the driver. */
	public void disconnect()
	{
		if(this.driver == null)
			return;
		try
		{
			this.driver.stop();
		}
		catch(DriverException ex)
		{
			ex.printStackTrace();
		}
		// The driver is dropped even when stop fails.
		this.driver = null;
	}
}
