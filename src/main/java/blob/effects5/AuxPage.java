package blob.effects5;

import blob.auxiliary.AuxSection;
import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;
import blob.param.ParamBuilder;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

/**
 * Enable flag at section 4, level one slot after it.
 */
public final class AuxPage extends AuxSection
{
	public AuxPage(final ConcreteStepRunner runner)
	{
		super();
		final ParamBuilder bpb = ((ModuleContext) runner.source).params;
		final ParamLayout layout = runner.progressTracker;
		final String str = String.valueOf(layout.offset + layout.section(4));
		final ValueModel<Boolean> p = bpb.bind(str, false);
		runner.scope.onRemoved(p);
		this.enabledModel = p;
		final String str2 = String.valueOf(layout.offset + layout.section(4) + 1);
		final ValueModel<Float> p2 = bpb.bind(str2, 0.0f, runner.store.outputLevel);
		runner.scope.onRemoved(p2);
		this.level = p2;
	}
}
