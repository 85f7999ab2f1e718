/*
 * Multitouch window input that mirrors its input handler into a shared registry of window and
 * handler pairs. Setting a handler updates this window's pair, or appends one if none exists.
 * dispose removes the first matching pair before the normal disposal. With a null registry, both
 * methods just do what the superclass does.
 */
package blob.window2;

import blob.core.InputHandler;
import blob.input.HandlerRegistry;
import blob.util.Pair;

import java.util.Iterator;

public final class PairedWindow extends MultitouchWindow
{
	private final HandlerRegistry pairs;

	public PairedWindow( Window window, org.dranevik.win.Multitouch touchSource, HandlerRegistry pairs )
	{
		super( window, touchSource );
		this.pairs = pairs;
	}

	@Override
	public final void dispose()
	{
		if( this.pairs != null )
		{
			HandlerRegistry list = this.pairs;
			Window window = this.window;
			Iterator<Pair<Window, InputHandler>> iter = list.entries.iterator();
			while( iter.hasNext() )
			{
				Pair<Window, InputHandler> pair = iter.next();
				if( pair.first.equals( window ) )
				{
					// The break right after removal means the iterator is never advanced past the
					// change.
					list.entries.remove( pair );
					break;
				}
			}
		}
		super.dispose();
	}

	@Override
	public final void setInputHandler( InputHandler event )
	{
		super.setInputHandler( event );
		if( this.pairs != null )
		{
			InputHandler value = event;
			Window window = this.window;
			HandlerRegistry list = this.pairs;
			Iterator<Pair<Window, InputHandler>> iter = list.entries.iterator();
			while( iter.hasNext() )
			{
				Pair<Window, InputHandler> pair = iter.next();
				if( pair.first.equals( window ) )
				{
					pair.second = value;
					return;
				}
			}
			// This is reached only when no pair for this window exists, so each window keeps at
			// most one entry added here.
			list.entries.add( new Pair<>( window, value ) );
		}
	}
}
