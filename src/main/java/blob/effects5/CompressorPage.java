/*
 * Builds a CompressorState whose controls are bound to one block of parameter keys. Each key is
 * the decimal string of the tracker's offset plus section(8) plus a fixed slot from 0 to 7. Each
 * call to create() returns a fresh state with a new MappedParameter detector, and every bound
 * setting defaults to the matching compressor value in the store.
 */
package blob.effects5;

import blob.control.NegationConverter;
import blob.bound.MappedParameter;
import blob.mandolin.ParamLayout;
import blob.page.CompressorState;
import blob.page.PageFactory;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class CompressorPage extends PageFactory<CompressorState,BaseStepRunner>
{
	public CompressorPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final CompressorState create()
	{
		final CompressorState stepState = new CompressorState();
		stepState.detector = new MappedParameter();
		final ParamLayout tracker = this.runner.progressTracker;
		// With offset 100 and section(8) returning 40, this key is "141". Threshold uses slot 2
		// and ratio slot 3, so the slots do not follow the order of the setter calls.
		final String str = String.valueOf(tracker.offset + tracker.section(8) + 1);
		stepState.setEnabled(this.param(str, false));
		final ParamLayout tracker2 = this.runner.progressTracker;
		final String str2 = String.valueOf(tracker2.offset + tracker2.section(8) + 3);
		stepState.setRatio(this.param(str2, this.store.compRatio));
		final ParamLayout tracker3 = this.runner.progressTracker;
		final String str3 = String.valueOf(tracker3.offset + tracker3.section(8) + 4);
		stepState.setAttack(this.param(str3, this.store.compAttack));
		final ParamLayout tracker4 = this.runner.progressTracker;
		final String str4 = String.valueOf(tracker4.offset + tracker4.section(8) + 5);
		stepState.setRelease(this.param(str4, this.store.compRelease));
		final ParamLayout tracker5 = this.runner.progressTracker;
		final String str5 = String.valueOf(tracker5.offset + tracker5.section(8) + 2);
		stepState.setThreshold(this.param(str5, this.store.compThreshold));
		final ParamLayout tracker6 = this.runner.progressTracker;
		final String str6 = String.valueOf(tracker6.offset + tracker6.section(8) + 6);
		stepState.setMakeup(this.param(str6, this.store.compMakeup));
		final ParamLayout tracker7 = this.runner.progressTracker;
		final String str7 = String.valueOf(tracker7.offset + tracker7.section(8) + 7);
		// The stored flag defaults to true and reaches the state only through a NegationConverter,
		// so the state sees the inverse of the stored value; 0.5f is passed alongside it.
		final ValueModel inverted = this.param(str7, true);
		stepState.setSoftKnee(new NegationConverter(inverted), 0.5f);
		final ParamLayout tracker8 = this.runner.progressTracker;
		// Slot 0 is bound with params.bind rather than param() and handed to scope.onRemoved;
		// create() does not put it on the returned state.
		final ValueModel mode = this.params.bind(String.valueOf(tracker8.offset + tracker8.section(8)), 0);
		this.scope.onRemoved(mode);
		return stepState;
	}
}
