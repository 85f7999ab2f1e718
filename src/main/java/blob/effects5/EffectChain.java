/*
 * Sets up a four-band effect section. The constructor binds the enable flag at section(9) slot 1
 * and then fills one ChannelUnit per band. Every band binds gain, frequency and Q from a per-band
 * block that starts at bankIndex(n). The two outer bands, through ModeBand, also bind a mode at
 * the block's first slot. Each bound model goes to the runner's scope via onRemoved.
 */
package blob.effects5;

import blob.channel.ChannelBase;
import blob.panels.EffectSection;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.param.ParamBuilder;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.model2.ValueModel;

public final class EffectChain extends EffectSection
{
	public EffectChain(final ConcreteStepRunner runner)
	{
		super(runner);
		final ModuleContext cfg = (ModuleContext) runner.source;
		final ParamBuilder bpb = cfg.params;
		final ParamLayout layout = runner.progressTracker;
		final int progressTracker = layout.section(9) + 1;
		final String str = String.valueOf(layout.offset + progressTracker);
		ValueModel p;
		this.setEnabled(p = bpb.bind(str, false));
		runner.scope.onRemoved(p);
		final ChannelUnit[] units;
		int n;
		int i;
		// The first and the last band get a selectable mode, the bands between them are plain
		for (units = new ChannelUnit[n = 4], i = 0; i < n; ++i)
		{
			// With n = 4, i = 0 takes this branch and i = 3 the next one, since 3 + 1 >= 4; i = 1
			// and 2 become MidBand. Each band's index equals its array slot.
			if (i == 0)
			{
				units[0] = new LowBand(this, runner);
			}
			else if (i + 1 >= n)
			{
				units[n - 1] = new HighBand(this, runner);
			}
			else
			{
				units[i] = new MidBand(i, this, runner);
			}
		}
		this.setUnits(units);
	}

	/**
	 * Adds a mode at the band block's slot 0, default 2, with the band itself as the choice
	 * source; each subclass supplies the option list through getConverter().
	 */
	abstract static class ModeBand extends MidBand implements ChoiceSource
	{
		public ModeBand(final int n, final EffectChain effectNode, final ConcreteStepRunner runner)
		{
			super(n, effectNode, runner);
			final ModuleContext cfg = (ModuleContext) runner.source;
			final ParamBuilder bpb = cfg.params;
			final ParamLayout layout = runner.progressTracker;
			// bankIndex(n) is used as it stands, without adding layout.offset, unlike the
			// section-based keys elsewhere.
			final String str = String.valueOf(layout.bankIndex(n));
			final ValueModel p = bpb.bind(str, 2, this);
			this.setMode(p);
			runner.scope.onRemoved(p);
		}
	}

	static final class HighBand extends ModeBand
	{
		public HighBand(final EffectChain effectNode, final ConcreteStepRunner runner)
		{
			super(3, effectNode, runner);
		}

		@Override
		public final ColorValue getConverter()
		{
			// In both outer bands the first option has second argument 2, matching the mode
			// default; the high band's second option differs from the low band's.
			return new ChoiceType("Mode", new ChoiceOption[] { ChoiceFactory.option(0, 2), ChoiceFactory.option(5, 4) });
		}
	}

	static final class LowBand extends ModeBand
	{
		public LowBand(final EffectChain effectNode, final ConcreteStepRunner runner)
		{
			super(0, effectNode, runner);
		}

		@Override
		public final ColorValue getConverter()
		{
			return new ChoiceType("Mode", new ChoiceOption[] { ChoiceFactory.option(0, 2), ChoiceFactory.option(4, 3) });
		}
	}

	static class MidBand extends ChannelUnit
	{
		public MidBand(final int n, final EffectChain effectNode, final BaseStepRunner runner)
		{
			super(n, effectNode);
			final ParamBuilder bpb = ((ModuleContext) runner.source).params;
			final ParamLayout layout = runner.progressTracker;
			final String str = String.valueOf(layout.bankIndex(n) + 2);
			// Default frequency rises by 500 per band: n = 0 gives 50, 1 gives 550, 2 gives 1050
			// and 3 gives 1550. Within the block, gain is slot 1, frequency slot 2 and Q slot 3.
			final ValueModel p = bpb.bind(str, (float)(50 + n * 500), runner.store.frequency);
			this.setFrequency(p);
			runner.scope.onRemoved(p);
			final ParamBuilder bpb2 = ((ModuleContext) runner.source).params;
			final ParamLayout layout2 = runner.progressTracker;
			final String str2 = String.valueOf(layout2.bankIndex(n) + 3);
			final ValueModel p2 = bpb2.bind(str2, 2.0f, runner.store.quality);
			this.setQ(p2);
			runner.scope.onRemoved(p2);
			final ParamBuilder bpb3 = ((ModuleContext) runner.source).params;
			final ParamLayout layout3 = runner.progressTracker;
			final String str3 = String.valueOf(layout3.bankIndex(n) + 1);
			final ValueModel p3 = bpb3.bind(str3, 0.0f, runner.store.gain);
			this.setGain(p3);
			runner.scope.onRemoved(p3);
		}
	}
}
