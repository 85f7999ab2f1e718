/*
 * Builds a ControlBase of output settings keyed by typed keys. An element of kind 2 gets only a
 * mode bound at section(17), default 0, with the store's "ft" lookup. Every other kind gets a mode
 * at section(21), default 1, with the "bt" lookup, plus the LR_MUTES and LR_PAN flags at slots 1
 * and 2. Each bound model goes to the page's scope via onRemoved.
 */
package blob.effects5;

import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.mandolin.ParamLayout;
import blob.page.PageFactory;
import blob.style.ColorValue;
import blob.page.PageKeys;
import blob.param.ParamBuilder;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class StereoPage extends PageFactory<ControlBase,BaseStepRunner>
{
	/**
	 * Typed keys named "lrMutes" and "lrPan", assigned in the static block; only the non-kind-2
	 * branch puts values under them.
	 */
	public static final TypedKey<Boolean> LR_MUTES;
	public static final TypedKey<Boolean> LR_PAN;

	public StereoPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final ControlBase create()
	{
		final ControlBase controlBase = new ControlBase();
		if (this.runner.element.kind == 2)
		{
			// This kind only gets the mode parameter
			final ParamBuilder bpb = this.params;
			final ParamLayout layout = this.runner.progressTracker;
			final String str = String.valueOf(layout.offset + layout.section(17));
			// In this branch the ControlBase receives only the mode key, with no entries under
			// LR_MUTES or LR_PAN.
			final ValueModel p = bpb.bind(str, 0, this.store.<ColorValue>lookup("ft"));
			this.scope.onRemoved(p);
			controlBase.put(PageKeys.Output.MODE, p);
		}
		else
		{
			final ParamBuilder bpb2 = this.params;
			final ParamLayout layout2 = this.runner.progressTracker;
			final String str2 = String.valueOf(layout2.offset + layout2.section(21));
			// Both branches store under the same PageKeys.Output.MODE key, but with different
			// sections, defaults and lookups.
			final ValueModel p2 = bpb2.bind(str2, 1, this.store.<ColorValue>lookup("bt"));
			this.scope.onRemoved(p2);
			controlBase.put(PageKeys.Output.MODE, p2);
			final ParamBuilder bpb3 = this.params;
			final ParamLayout layout3 = this.runner.progressTracker;
			final String str3 = String.valueOf(layout3.offset + layout3.section(21) + 1);
			// Both flags default to false.
			final ValueModel p3 = bpb3.bind(str3, false);
			this.scope.onRemoved(p3);
			controlBase.put(StereoPage.LR_MUTES, p3);
			final ParamBuilder bpb4 = this.params;
			final ParamLayout layout4 = this.runner.progressTracker;
			final String str4 = String.valueOf(layout4.offset + layout4.section(21) + 2);
			final ValueModel p4 = bpb4.bind(str4, false);
			this.scope.onRemoved(p4);
			controlBase.put(StereoPage.LR_PAN, p4);
		}
		return controlBase;
	}

	static
	{
		LR_MUTES = TypedKey.of("lrMutes");
		LR_PAN = TypedKey.of("lrPan");
	}
}
