package blob.window2;

import org.lwjgl.glfw.GLFWNativeWin32;

import com.badlogic.gdx.graphics.glutils.HdpiMode;
import com.badlogic.gdx.utils.Array;

import org.dranevik.win.Multitouch;
import org.lwjgl.system.Checks;
import org.lwjgl.system.JNI;

public class MultitouchWindow extends WindowInput
{
	private TouchSource touchSource;

	public MultitouchWindow( Window window, TouchSource touchSource )
	{
		super( window );
		this.touchSource = touchSource;
		long handle = window.handle;
		initialize();
	}

	@Override
	protected final void registerCallbacks()
	{
		// Loops so that a failed registration retries once with touchSource cleared, which takes
		// the plain callback path.
		while( true )
		{
			if( this.touchSource == null )
			{
				super.registerCallbacks();
				return;
			}
			org.dranevik.win.a listener = new org.dranevik.win.a()
			{
				// Pointers that are currently down
				private final c<Integer> pointerIds = new c<>( 10 );

				@Override
				public final void a( int x, int y, int pointer, int action, int pressure )
				{
					// Scale logical coordinates to back buffer pixels
					if( MultitouchWindow.this.window.config.hdpiMode == HdpiMode.Pixels )
					{
						// Example: 1920 pixels over 960 logical gives a scale of 2, so x=100
						// becomes 200.
						float xScale = ( float ) MultitouchWindow.this.window.graphics.pixelWidth / ( MultitouchWindow.this.window.graphics.logicalWidth );
						float yScale = ( float ) MultitouchWindow.this.window.graphics.pixelHeight / ( MultitouchWindow.this.window.graphics.logicalHeight );

						// Compound assignment truncates the scaled float back to int.
						x *= xScale;
						y *= yScale;
					}

					long time = System.nanoTime();
					int id = -1;
					// id stays -1 when the pointer is not currently held down.
					for( int i = 0 ; i < pointerIds.b ; i++ )
					{
						if( pointerIds.a( i ).intValue() == pointer )
						{
							id = i;
							break;
						}
					}

					switch( action )
					{
						// Action 0 is down, 1 is up and 2 is move, as the handlers show.
						case 0:
							MultitouchWindow.this.events.touchDown( x, y, pointer, pressure, time );
							pointerIds.a( Integer.valueOf( pointer ) );
							break;
						case 1:
							MultitouchWindow.this.events.touchUp( x, y, pointer, pressure, time );
							// An up event for an unknown pointer is still reported but removes
							// nothing.
							if( id < 0 || id >= pointerIds.b )
							{
								return;
							}
							pointerIds.b( id );
							break;
						case 2:
							// A move of a held pointer is a drag; otherwise it counts as a hover
							// move.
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
					// Checks the handle only when LWJGL runtime checks are on.
					Checks.check( handle );
				}
				multitouch.addWindow( JNI.invokePP( handle, function ), listener );
				return;
			}
			catch( RuntimeException e )
			{
				System.err.println( "Could not register multitouch: " + e.getMessage() );
				// Drops the touch source so the next pass registers the default callbacks.
				this.touchSource.dispose();
				this.touchSource = null;
			}
		}
	}
}
