/*
 * Sets up a gain section with an enable flag at section(20) slot 0 and a trim at slot 1. The trim
 * reaches the section only through GainBinding, which also listens to the MasterLevel service's
 * value. The binding registers on that second model when attached and unregisters when detached,
 * so the two calls must stay paired.
 */
package blob.effects5;

import blob.binding.DerivedBinding;
import blob.mandolin.ParamLayout;
import blob.master.MasterLevel;
import blob.module.ModuleContext;
import blob.sections.GainSection;
import blob.param.ParamBuilder;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class GainPage extends GainSection
{
	public GainPage(final ConcreteStepRunner runner)
	{
		super();
		final ParamBuilder bpb = ((ModuleContext) runner.source).params;
		final ParamLayout layout = runner.progressTracker;
		final int progressTracker = layout.section(20);
		final String str = String.valueOf(layout.offset + progressTracker);
		final ValueModel p = bpb.bind(str, false);
		runner.scope.onRemoved(p);
		this.setEnabled(p);
		final ParamBuilder bpb2 = ((ModuleContext) runner.source).params;
		final ParamLayout layout2 = runner.progressTracker;
		// Trim defaults to 0.0 and uses the store's trim converter; it is not set directly but
		// only wrapped below.
		final int progressTracker2 = layout2.section(20) + 1;
		final String str2 = String.valueOf(layout2.offset + progressTracker2);
		final float n = 0.0f;
		final ValueModel p2;
		runner.scope.onRemoved(p2 = bpb2.bind(str2, n, runner.store.trim));
		// The MasterLevel is fetched from the module's services on every construction, and its
		// value is passed as the binding's second model.
		final MasterLevel range = ((ModuleContext) runner.source).services.get(MasterLevel.class);
		this.setLevel(new GainBinding(p2, range.value));
	}

	static final class GainBinding extends DerivedBinding
	{
		/**
		 * Registered on in attach() and removed in detach(); without the removal, the binding
		 * would keep being registered on that model.
		 */
		private final ValueModel<Float> listener;

		public GainBinding(final ValueModel<Float> source, final ValueModel<Float> listener)
		{
			super(source);
			this.listener = listener;
		}

		@Override
		public final void attach()
		{
			super.attach();
			this.listener.addListener(this);
		}

		@Override
		public final void detach()
		{
			super.detach();
			this.listener.removeListener(this);
		}

		@Override
		public final Object toView(final Object n)
		{
			// Both casts fail with ClassCastException for a non-null value that is not a Float;
			// null passes through.
			return (Float) n;
		}

		@Override
		public final Object toModel(final Object n)
		{
			return (Float) n;
		}

		@Override
		public final void dataChanged(final Object value, final Object source)
		{
			super.dataChanged((Float) value, source);
		}

		@Override
		public final Object getValue()
		{
			return (Float) this.source.getValue();
		}

		/**
		 * Writes go only to the source model, never to the listened model.
		 */
		@Override
		public final void update(final Object n, final Object o)
		{
			this.source.update((Float) n, o);
		}
	}
}
