package blob.window2;

import blob.backend.Size;
import blob.backend.WindowCallbacks;
import blob.platform.EventSource;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * A native window of the backend with its size, the events its stages listen to and the view
 * that answers its callbacks.
 */
public final class Window
{
	public final Lwjgl3Window window;
	public final long handle;
	public final EventSource config = new EventSource();
	public WindowCallbacks handler;
	public Size size;

	public Window( Lwjgl3Window window, int width, int height )
	{
		this.window = window;
		this.handle = window.getWindowHandle();
		this.size = new Size( width, height );
	}

	public final int getPositionX()
	{
		return window.getPositionX();
	}

	public final int getPositionY()
	{
		return window.getPositionY();
	}

	/**
	 * Takes the new size and tells the listeners of the window's events.
	 */
	public final void resize( int width, int height )
	{
		size = new Size( width, height );
		config.dispatch( EventSource.RESIZED, size );
	}
}
