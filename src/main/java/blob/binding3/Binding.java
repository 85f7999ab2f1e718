/*
 * Base for bindings tied to a ServiceContext: subclasses attach change listeners in start and
 * refresh, and remove them in apply and stop.
 */
package blob.binding3;

import blob.mix.ServiceContext;
import blob.model2.ChangeListener;

public abstract class Binding
{
	protected final ServiceContext host;

	protected final Listener listener = new Listener();
	
	protected Binding(ServiceContext host)
	{
		this.host = host;
	}
	
	public abstract void start();

	public abstract void stop();

	protected abstract void refresh();
	
	protected abstract void apply();
	
	protected final class Listener implements ChangeListener
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public final void dataChanged(Object value, Object source)
		{
			Boolean s1 = (Boolean) value;
			
			// Detaching before refresh keeps the listeners that refresh attaches from being
			// removed straight away.
			apply();
			refresh();
		}
	}
}
