/*
 * Application window whose cleanup runs the normal backend teardown, then ends the process when a
 * shutdown has been requested.
 */
package blob.window2;

import blob.app.App;
import blob.lifecycle.Shutdown;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class ExitWindow extends Lwjgl3Application
{
	public ExitWindow(App osh, Lwjgl3ApplicationConfiguration settings )
	{
		super( osh, settings );
	}

	@Override
	protected final void cleanup()
	{
		// Teardown runs first so resources are released before System.exit stops the JVM.
		super.cleanup();
		// Ends the process after cleanup when a shutdown was requested
		if( Shutdown.isRequested() )
		{
			System.exit(0);
		}
	}
}
