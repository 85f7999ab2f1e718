/*
 * Builds a ChainState with two entries from DynamicsPage: a ModeSelector that includes its type
 * parameter and uses the store's frequency converter, and a TypeSelector.
 */
package blob.effects5;

import blob.channel.ChannelEntry;
import blob.page.ChainState;
import blob.page.PageFactory;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;

public final class FilterPage extends PageFactory<ChainState,BaseStepRunner>
{
	public FilterPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final ChainState create()
	{
		final ChainState stepState = new ChainState();
		stepState.setEntries(new ChannelEntry[] { new DynamicsPage.ModeSelector(this.runner, this.store.frequency, true), new DynamicsPage.TypeSelector(this.runner) });
		return stepState;
	}
}
