/*
 * Contract for a driver that can be started and stopped, with a switch that maps true to start and
 * false to stop.
 */
package blob.device5;

import blob.net.ByteCounter;
import blob.support.DriverException;

public interface Driver
{
	static byte[] withLeadingZero(byte[] midiData)
	{
		// The data moves up one place and index 0 keeps Java's default zero, so 90 3C 64 becomes
		// 00 90 3C 64.
		byte[] result = new byte[midiData.length + 1];
		System.arraycopy(midiData, 0, result, 1, midiData.length);
		return result;
	}

	ByteCounter getInfo();
	void stop();
	void start() throws DriverException;

	default void setEnabled(boolean e) throws DriverException
	{
		if(e)
			start();
		else
			stop();
	}
}
