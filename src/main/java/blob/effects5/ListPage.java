/*
 * Builds a list section using the default band layout. It binds one gain per band and an enable
 * flag, all within section 19. Each model goes to the runner's scope via onRemoved.
 */
package blob.effects5;

import java.util.ArrayList;
import java.util.List;

import blob.unit.BandList;
import blob.panels.ListSection;
import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;
import blob.param.ParamBuilder;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class ListPage extends ListSection
{
	public ListPage(final ConcreteStepRunner runner)
	{
		super(BandList.DEFAULT_LAYOUT);
		final List li = new ArrayList();
		for (int i = 0; i < this.getBands().length; ++i)
		{
			final ParamBuilder bpb = ((ModuleContext) runner.source).params;
			final ParamLayout layout = runner.progressTracker;
			// Band gains start at slot 3, so band 0 uses section(19) + 3 and band 2 uses + 5; the
			// enable flag sits at slot 1, and slot 2 is not bound here.
			final int progressTracker = layout.section(19) + 3 + i;
			final String str = String.valueOf(layout.offset + progressTracker);
			final ValueModel p;
			runner.scope.onRemoved(p = bpb.bind(str, 0.0f, runner.store.bandGain));
			li.add(p);
		}
		// The gain list follows getBands() order, one entry per band, each defaulting to 0.0 with
		// the store's band gain converter.
		this.setBandGains(li);
		final ParamBuilder bpb2 = ((ModuleContext) runner.source).params;
		final ParamLayout layout2 = runner.progressTracker;
		final int progressTracker2 = layout2.section(19) + 1;
		final String str2 = String.valueOf(layout2.offset + progressTracker2);
		final boolean b = false;
		final ValueModel p2 = bpb2.bind(str2, b);
		this.setEnabled(p2);
		runner.scope.onRemoved(p2);
	}
}
