/*
 * Builds a GateState bound to section(7) of the runner's layout. Each key is the decimal string of
 * the offset plus section(7) plus a slot from 0 to 6. Each create() call returns a fresh state
 * with a new MappedParameter detector, and settings default to the store's gate values.
 */
package blob.effects5;

import blob.bound.MappedParameter;
import blob.mandolin.ParamLayout;
import blob.page.GateState;
import blob.page.PageFactory;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class ThresholdPage extends PageFactory<GateState,BaseStepRunner>
{
	public ThresholdPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final GateState create()
	{
		final GateState stepState = new GateState();
		stepState.detector = new MappedParameter();
		final ParamLayout tracker = this.runner.progressTracker;
		// The slot layout is enable 1, threshold 2, range 3, attack 4, hold 5 and release 6; the
		// setters run in a different order, which does not change the keys.
		final String str = String.valueOf(tracker.offset + tracker.section(7) + 1);
		stepState.setEnabled(this.param(str, false));
		final ParamLayout tracker2 = this.runner.progressTracker;
		final String str2 = String.valueOf(tracker2.offset + tracker2.section(7) + 2);
		stepState.setThreshold(this.param(str2, this.store.gateThreshold));
		final ParamLayout tracker3 = this.runner.progressTracker;
		final String str3 = String.valueOf(tracker3.offset + tracker3.section(7) + 3);
		stepState.setRange(this.param(str3, this.store.gateRange));
		final ParamLayout tracker4 = this.runner.progressTracker;
		final String str4 = String.valueOf(tracker4.offset + tracker4.section(7) + 6);
		stepState.setRelease(this.param(str4, this.store.gateRelease));
		final ParamLayout tracker5 = this.runner.progressTracker;
		final String str5 = String.valueOf(tracker5.offset + tracker5.section(7) + 4);
		stepState.setAttack(this.param(str5, this.store.gateAttack));
		final ParamLayout tracker6 = this.runner.progressTracker;
		final String str6 = String.valueOf(tracker6.offset + tracker6.section(7) + 5);
		stepState.setHold(this.param(str6, this.store.gateHold));
		final ParamLayout tracker7 = this.runner.progressTracker;
		// Slot 0 is bound directly through params.bind and handed to scope.onRemoved, without
		// being set on the returned state.
		final ValueModel mode = this.params.bind(String.valueOf(tracker7.offset + tracker7.section(7)), 0);
		this.scope.onRemoved(mode);
		return stepState;
	}
}
