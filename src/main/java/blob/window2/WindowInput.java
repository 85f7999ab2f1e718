package blob.window2;

import blob.core.InputHandler;

import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;

/**
 * The input of a window: its callbacks queue the events, which the window hands to its input
 * handler once a frame.
 */
public class WindowInput extends DefaultLwjgl3Input
{
	protected final Window window;
	protected final InputEventQueue events = new InputEventQueue();

	public WindowInput( Window window )
	{
		super( window.window );
		this.window = window;
	}

	protected final void initialize()
	{
		registerCallbacks();
	}

	protected void registerCallbacks()
	{
		windowHandleChanged( window.handle );
	}

	public void setInputHandler( InputHandler handler )
	{
		setInputProcessor( handler );
	}

	@Override
	public void update()
	{
		super.update();
		events.drain( getInputProcessor() );
	}
}
