/*
 * Builds a ToggleState from the page's source and adds mute and solo switch arrays when they have
 * been loaded. loadMutes() and loadSolos() fill those arrays from sections 11 and 13. They must
 * run before create() for the switches to appear, since create() skips any array that is still
 * null.
 */
package blob.effects5;

import blob.mandolin.ParamLayout;
import blob.page.PageFactory;
import blob.page.ToggleState;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class ToggleArrayPage extends PageFactory<ToggleState,BaseStepRunner>
{
	/**
	 * Both arrays stay null until their load method runs; create() treats null as "leave unset".
	 */
	ValueModel<Boolean>[] muteSwitches;
	ValueModel<Boolean>[] soloSwitches;

	public ToggleArrayPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final ToggleState create()
	{
		final ToggleState stepState = new ToggleState(this.source);
		if (this.soloSwitches != null)
		{
			stepState.setSolos(this.soloSwitches);
		}
		if (this.muteSwitches != null)
		{
			stepState.setMutes(this.muteSwitches);
		}
		return stepState;
	}

	public final void loadMutes()
	{
		// When muteGroups is null, muteSwitches keeps whatever it held before, which is null if
		// loadMutes() never filled it.
		if (this.source.muteGroups == null)
		{
			return;
		}
		// One switch per mute group, each at section(11) plus its index and defaulting to false;
		// for example, group 2 uses slot 2.
		final ValueModel<Boolean>[] switches = this.muteSwitches = new ValueModel[this.source.muteGroups.length];
		for (int i = 0; i < switches.length; ++i)
		{
			final ParamLayout tracker = this.runner.progressTracker;
			final String str = String.valueOf(tracker.offset + tracker.section(11) + i);
			final boolean b = false;
			final ValueModel toggle = this.param(str, b);
			switches[i] = toggle;
		}
	}

	public final void loadSolos()
	{
		// The array length comes from the solo count. A count of 3 binds section(13) slots 0 to 2,
		// and a count of 0 yields an empty array that create() still sets.
		final ValueModel<Boolean>[] switches = this.soloSwitches = new ValueModel[this.source.routing.solos.count];
		for (int i = 0; i < switches.length; ++i)
		{
			final ParamLayout tracker = this.runner.progressTracker;
			final String str = String.valueOf(tracker.offset + tracker.section(13) + i);
			final boolean b = false;
			final ValueModel toggle = this.param(str, b);
			switches[i] = toggle;
		}
	}
}
