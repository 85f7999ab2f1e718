/*
 * Window input that, when given a touch source, feeds native touch events into the event queue
 * instead of registering the default callbacks. registerCallbacks builds a listener that scales
 * coordinates, tracks which pointers are down and maps actions 0, 1 and 2 to touch down, touch up,
 * and drag or move. It then attaches that listener to the window's native Win32 handle. If
 * attaching throws, the source is disposed and cleared, and the loop falls back to the default
 * callbacks.
 */
package blob.window2;

import org.lwjgl.glfw.GLFWNativeWin32;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.graphics.glutils.HdpiMode;
import com.badlogic.gdx.utils.Array;

import org.dranevik.win.Multitouch;
import org.lwjgl.system.Checks;
import org.lwjgl.system.JNI;

public class MultitouchWindow extends WindowInput
{
	private Multitouch touchSource;

	public MultitouchWindow( Window window, Multitouch touchSource )
	{
		super( window );
		this.touchSource = touchSource;
		long handle = window.handle;
		initialize();
	}

	@Override
	protected final void registerCallbacks()
	{
		// Loops at most twice: a failed registration nulls touchSource, so the next pass takes the
		// default path.
		while( true )
		{
			if( this.touchSource == null )
			{
				super.registerCallbacks();
				return;
			}
			org.dranevik.win.TouchListener listener = new org.dranevik.win.TouchListener()
			{
				// Pointers that are currently down
				private final Array<Integer> pointerIds = new Array<>( 10 );

				@Override
				public final void onTouch( int x, int y, int pointer, int action, int pressure )
				{
					// Scale logical coordinates to back buffer pixels
					if( Gdx.graphics.getWidth() == Gdx.graphics.getBackBufferWidth() )
					{
						// Example: a logical width of 800 with a back buffer of 1600 gives xScale
						// 2, so x 100 becomes 200; the float product is truncated back into the
						// int.
						float xScale = ( float ) ( ( Lwjgl3Graphics ) Gdx.graphics ).getBackBufferWidth() / ( ( ( Lwjgl3Graphics ) Gdx.graphics ).getLogicalWidth() );
						float yScale = ( float ) ( ( Lwjgl3Graphics ) Gdx.graphics ).getBackBufferHeight() / ( ( ( Lwjgl3Graphics ) Gdx.graphics ).getLogicalHeight() );

						x *= xScale;
						y *= yScale;
					}

					long time = System.nanoTime();
					int id = -1;
					// id becomes the pointer's index in pointerIds, or stays -1 if that pointer is
					// not down.
					for( int i = 0 ; i < pointerIds.size ; i++ )
					{
						if( pointerIds.get( i ).intValue() == pointer )
						{
							id = i;
							break;
						}
					}

					switch( action )
					{
						case 0:
							MultitouchWindow.this.events.touchDown( x, y, pointer, pressure, time );
							pointerIds.add( Integer.valueOf( pointer ) );
							break;
						case 1:
							MultitouchWindow.this.events.touchUp( x, y, pointer, pressure, time );
							// A release for a pointer that is not tracked still reports touchUp
							// but leaves the list unchanged.
							if( id < 0 || id >= pointerIds.size )
							{
								return;
							}
							pointerIds.removeIndex( id );
							break;
						case 2:
							// Movement while the pointer is down counts as a drag; otherwise it is
							// reported as a mouse move.
							if( id != -1 )
							{
								MultitouchWindow.this.events.touchDragged( x, y, pointer, time );
								return;
							}
							MultitouchWindow.this.events.mouseMoved( x, y, time );
					}
				}
			};
			try
			{
				Multitouch multitouch = this.touchSource;
				long handle = this.window.handle;
				// Resolves the native window handle through its function pointer
				long function = GLFWNativeWin32.Functions.GetWin32Window;
				if( Checks.CHECKS )
				{
					// When LWJGL checks are enabled, this rejects a zero handle before the native
					// call.
					Checks.check( handle );
				}
				multitouch.addWindow( JNI.invokePP( handle, function ), listener );
				return;
			}
			catch( RuntimeException e )
			{
				System.err.println( "Could not register multitouch: " + e.getMessage() );
				this.touchSource.dispose();
				this.touchSource = null;
			}
		}
	}
}
