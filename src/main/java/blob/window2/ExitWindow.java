package blob.window2;

import blob.app.App;
import blob.lifecycle.Shutdown;

public class ExitWindow extends AppWindow
{
	public ExitWindow(App osh, AppSettings settings )
	{
		super( osh, settings );
	}

	@Override
	protected final void cleanup()
	{
		// Parent cleanup must finish first, since System.exit does not return.
		super.cleanup();
		// Ends the process after cleanup when a shutdown was requested
		if( Shutdown.isRequested() )
		{
			System.exit(0);
		}
	}
}
