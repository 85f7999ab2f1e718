/*
 * Sleeps its thread for the longest possible time and returns quietly if interrupted; the given
 * clock is only stored.
 */
package blob.window2;

final class EndlessSleep implements Runnable
{
	final Clock clock;

	EndlessSleep(Clock clock)
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		try
		{
			// Keeps this thread parked indefinitely
			Thread.sleep( Long.MAX_VALUE );
		}
		catch( Exception ignored )
		{
		}
	}
}
