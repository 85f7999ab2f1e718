package blob.window2;

final class ArClosure implements Runnable
{
	final Clock clock;

	ArClosure(Clock clock)
	{
		this.clock = clock;
	}

	@Override
	public final void run()
	{
		// Any interrupt ends run() silently.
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
