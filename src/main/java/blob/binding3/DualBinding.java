/*
 * Keeps two integer indexes in step in both directions, each direction switched on by its own
 * boolean model. start reads and watches the two enable flags. refresh fetches both index models
 * and, for each true flag, attaches a listener that converts a change and writes it to the other
 * model. apply detaches those index listeners, and stop also drops the flag listeners.
 */
package blob.binding3;

import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public abstract class DualBinding extends Binding
{
	protected ValueModel<Boolean> primaryEnabled;
	
	protected ValueModel<Boolean> secondaryEnabled;
	
	protected abstract ValueModel<Boolean> secondaryEnabledSource();

	protected abstract ValueModel<Boolean> primaryEnabledSource();
	
	protected abstract ValueModel<Integer> secondaryIndexSource();

	protected abstract ValueModel<Integer> primaryIndexSource();
		
	public DualBinding(ServiceContext host)
	{
		super(host);
	}

	@Override
	public void start()
	{
		primaryEnabled = primaryEnabledSource();
		secondaryEnabled = secondaryEnabledSource();
		
		if (primaryEnabled != null)
		{
			primaryEnabled.addListener(listener);
		}
		
		// When both sources return the same model it is watched once, so one flag change does not
		// run apply and refresh twice.
		if (secondaryEnabled != null && secondaryEnabled != primaryEnabled)
		{
			secondaryEnabled.addListener(listener);
		}
		
		refresh();
	}

	@Override
	protected final void refresh()
	{
		primaryIndex = primaryIndexSource();
		secondaryIndex = secondaryIndexSource();
		
		// A true primary flag attaches secondaryListener, which copies secondaryIndex changes into
		// primaryIndex; a true secondary flag attaches primaryListener, which does the reverse.
		if (primaryEnabled != null && primaryEnabled.getValue())
		{
			secondaryIndex.addListener(secondaryListener);
		}
		
		if (secondaryEnabled != null && secondaryEnabled.getValue())
		{
			primaryIndex.addListener(primaryListener);
		}
	}
	
	private final SecondaryListener primaryListener = new SecondaryListener();
	
	private final class SecondaryListener implements ChangeListener
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public final void dataChanged(Object value, Object source)
		{
			Integer s1 = (Integer) value;
			
			// Writes carry this binding as source and changes with that source are skipped, so a
			// copy does not echo back. For example, primaryIndex becomes 4 from elsewhere and
			// toPrimaryIndex(4) gives 7: secondaryIndex holding 6 is set to 7, and one already
			// holding 7 is left alone.
			if (source != DualBinding.this)
			{
				int local = toPrimaryIndex(s1);
				
				if (local != secondaryIndex.getValue())
				{
					secondaryIndex.update(local, DualBinding.this);
				}
			}
		}
	}
	
	private final PrimaryListener secondaryListener = new PrimaryListener();
	
	private final class PrimaryListener implements ChangeListener
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public final void dataChanged(Object value, Object source)
		{
			Integer s1 = (Integer) value;
			
			if (source != DualBinding.this)
			{
				int local = toSecondaryIndex(s1);
				
				if (local != primaryIndex.getValue())
				{
					primaryIndex.update(local, DualBinding.this);
				}
			}
		}
	}
	
	ValueModel<Integer> primaryIndex;
	
	ValueModel<Integer> secondaryIndex;
	
	@Override
	protected final void apply()
	{
		if (secondaryIndex != null)
		{
			secondaryIndex.removeListener(secondaryListener);
		}
		
		if (primaryIndex != null)
		{
			primaryIndex.removeListener(primaryListener);
		}
	}
	
	@Override
	public final void stop()
	{
		apply();
		
		if (primaryEnabled != null)
		{
			primaryEnabled.removeListener(listener);
		}
		
		if (secondaryEnabled != null)
		{
			secondaryEnabled.removeListener(listener);
		}
	}
	
	protected abstract int toPrimaryIndex(int primary);

	protected abstract int toSecondaryIndex(int secondary);
}
