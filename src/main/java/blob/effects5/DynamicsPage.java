/*
 * Builds dynamics pages and two filter entries whose parameters come from fixed slots in the
 * runner's parameter layout. Each key is the decimal string of the layout offset plus a section
 * number plus a slot. DynamicsPage.create() always binds an output level, binds a bypass only when
 * the runner has rule 22, and adds extraSection as its sole entry when that field is set.
 * ModeSelector and TypeSelector share section 6 but use disjoint slots. Each model they bind is
 * handed to the runner's scope through onRemoved.
 */
package blob.effects5;

import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.channel.FilterEntry;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.page.ChainState;
import blob.page.PageFactory;
import blob.param.ParamBuilder;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class DynamicsPage extends PageFactory<ChainState,BaseStepRunner>
{
	/**
	 * Nothing in this class assigns this field; create() uses it only if it is non-null at call
	 * time, as the one and only entry.
	 */
	public FilterEntry extraSection;

	public DynamicsPage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	public final ChainState create()
	{
		final ChainState stepState = new ChainState();
		final ParamLayout tracker = this.runner.progressTracker;
		final int offset = tracker.offset;
		// The level uses the bare section start, with no slot added, and defaults to the store's
		// output level.
		final String str = String.valueOf(offset + tracker.section(0));
		stepState.setLevel(this.param(str, this.store.outputLevel));
		// Without rule 22, setBypass is never called, and the bypass flag is neither bound nor set
		// here.
		if (this.runner.hasRuleFor(22))
		{
			final ParamLayout tracker2 = this.runner.progressTracker;
			final String str2 = String.valueOf(tracker2.offset + tracker2.section(22));
			final boolean b = false;
			stepState.setBypass(this.param(str2, b));
		}
		if (this.extraSection != null)
		{
			stepState.setEntries(new ChannelEntry[] { this.extraSection });
		}
		return stepState;
	}

	/**
	 * Filter entry that is also its own ChoiceSource. It binds enable at section(6) slot 0,
	 * frequency at slot 1 (default 50) through the given converter, and, only when withType is
	 * true, type at slot 2 (default 3).
	 */
	public static final class ModeSelector extends FilterEntry implements ChoiceSource
	{
		/**
		 * Stays null when the selector is built with withType false, so getTypeParam() then
		 * returns null.
		 */
		private ValueModel<Integer> typeParam;

		public ModeSelector(final BaseStepRunner runner, final ColorValue converter, final boolean withType)
		{
			super();
			final ParamBuilder bpb = ((ModuleContext) runner.source).params;
			final ParamLayout layout = runner.progressTracker;
			final String str = String.valueOf(layout.offset + layout.section(6));
			final boolean b2 = false;
			final ValueModel p;
			this.setEnabled(p = bpb.bind(str, b2));
			runner.scope.onRemoved(p);
			final ParamBuilder bpb2 = ((ModuleContext) runner.source).params;
			final ParamLayout layout2 = runner.progressTracker;
			final String str2 = String.valueOf(layout2.offset + layout2.section(6) + 1);
			final float n5 = 50.0f;
			final ValueModel p2;
			this.setFrequency(p2 = bpb2.bind(str2, n5, converter));
			runner.scope.onRemoved(p2);
			if (withType)
			{
				final ParamBuilder bpb3 = ((ModuleContext) runner.source).params;
				final ParamLayout layout3 = runner.progressTracker;
				final String str3 = String.valueOf(layout3.offset + layout3.section(6) + 2);
				// The selector passes itself, a ChoiceSource, as the third argument, where the
				// other binds pass a converter.
				this.typeParam = bpb3.bind(str3, 3, this);
				this.setType(this.typeParam);
				runner.scope.onRemoved(this.typeParam);
			}
		}

		@Override
		public final ValueModel<Integer> getTypeParam()
		{
			return this.typeParam;
		}

		@Override
		public final ColorValue getConverter()
		{
			// A new ChoiceType is built on every call. Its four options carry second arguments 0
			// to 3, and the bound default of 3 equals the last of them.
			return new ChoiceType("Type", new ChoiceOption[] { ChoiceFactory.option(7, 0), ChoiceFactory.option(8, 1), ChoiceFactory.option(9, 2), ChoiceFactory.option(10, 3) });
		}
	}

	/**
	 * Uses section(6) slots 4 to 6: enable (default false), frequency (default 20000 via the
	 * store's frequency converter) and type (default 3). ModeSelector takes slots 0 to 2, so slot
	 * 3 is bound by neither.
	 */
	public static final class TypeSelector extends ChannelUnit.Filter implements ChoiceSource
	{
		public TypeSelector(final BaseStepRunner runner)
		{
			super();
			final ParamBuilder bpb = ((ModuleContext) runner.source).params;
			final ParamLayout layout = runner.progressTracker;
			final String str = String.valueOf(layout.offset + layout.section(6) + 4);
			final boolean b = false;
			final ValueModel p;
			this.setEnabled(p = bpb.bind(str, b));
			runner.scope.onRemoved(p);
			final ParamBuilder bpb2 = ((ModuleContext) runner.source).params;
			final ParamLayout layout2 = runner.progressTracker;
			final String str2 = String.valueOf(layout2.offset + layout2.section(6) + 5);
			final float n5 = 20000.0f;
			final ValueModel p2;
			this.setFrequency(p2 = bpb2.bind(str2, n5, runner.store.frequency));
			runner.scope.onRemoved(p2);
			final ParamBuilder bpb3 = ((ModuleContext) runner.source).params;
			final ParamLayout layout3 = runner.progressTracker;
			final String str3 = String.valueOf(layout3.offset + layout3.section(6) + 6);
			final ValueModel p3;
			this.setType(p3 = bpb3.bind(str3, 3, this));
			runner.scope.onRemoved(p3);
		}

		@Override
		public final ColorValue getConverter()
		{
			// Like ModeSelector's list, this list has four options with second arguments 0 to 3,
			// but its first arguments are 11 to 14 instead of 7 to 10.
			return new ChoiceType("Type", new ChoiceOption[] { ChoiceFactory.option(11, 0), ChoiceFactory.option(12, 1), ChoiceFactory.option(13, 2), ChoiceFactory.option(14, 3) });
		}
	}
}
