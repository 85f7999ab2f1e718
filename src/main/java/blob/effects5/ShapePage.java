/*
 * Builds a Visual whose active flag, volume and optional pan and sync come from the runner's
 * tracker indices. It then fills its steps from whichever channel set the runner's rules allow.
 * Rule 25 yields one WaveStep per bus, and rule 10 yields inputs followed by optional auxes and
 * returns. Otherwise the step array is empty. For a linked element, each bus step combines this
 * channel's parameters with the other channel's, read by moving the tracker to index 1 and back.
 * PeakBinding resets its two extra models whenever an update carries a non-null second argument.
 */
package blob.effects5;

import blob.collect.TypedList;
import blob.property.BalanceProperty;
import blob.property.BalanceValue;
import blob.property.ListenableValue;
import blob.property.MajorityBoolean;
import blob.channel.Channel;
import blob.control.NegationConverter;
import blob.mandolin.ParamLayout;
import blob.runner.BaseStepRunner;
import blob.runner.ConcreteStepRunner;
import blob.callback.ParamUtils;
import blob.model2.ValueModel;
import blob.visual.InputWaveStep;
import blob.visual.Visual;
import blob.visual.VisualFactory;
import blob.visual.WaveStep;

public final class ShapePage extends VisualFactory<BaseStepRunner>
{
	public ShapePage(final ConcreteStepRunner runner)
	{
		super(runner);
	}

	@Override
	public final Visual build()
	{
		final Visual visual = new Visual();
		final Visual visualElement = visual;
		final ShapePage shapePage = this;
		// Stored mute flags default to false and pass through NegationConverter, so the visual is
		// active while the stored flag is false.
		final ValueModel muted = shapePage.param(String.valueOf(shapePage.runner.progressTracker.secondaryIndex()), false);
		visualElement.setActive(new NegationConverter(muted));
		visualElement.setVolume(shapePage.param(String.valueOf(shapePage.runner.progressTracker.primaryIndex()), shapePage.runner.store.volume));
		// Pan, at section(2) slot 2, is bound only with rule 14, and sync, default true, only with
		// rule 3; either may be left unset.
		if (shapePage.runner.hasRuleFor(14))
		{
			final ParamLayout tracker = shapePage.runner.progressTracker;
			final String str = String.valueOf(tracker.offset + tracker.section(2) + 2);
			visualElement.setPan(shapePage.param(str, shapePage.runner.store.pan));
		}
		if (shapePage.runner.hasRuleFor(3))
		{
			final ParamLayout tracker2 = shapePage.runner.progressTracker;
			final String str2 = String.valueOf(tracker2.offset + tracker2.section(3));
			final boolean b = true;
			visualElement.setSync(shapePage.param(str2, b));
		}
		// Rule 25 takes precedence over rule 10. When both are present, only bus steps are built.
		if (shapePage.runner.hasRuleFor(25))
		{
			final Channel buses = shapePage.runner.config.buses;
			final TypedList list = new TypedList<>(WaveStep.class, buses.length);
			for (int i = 0; i < buses.length; ++i)
			{
				// Each step is numbered from the bus set's first number plus its position, so with
				// first = 8, bus 2 becomes step 10.
				final WaveStep waveStep = new WaveStep(buses.first + i);
				final ValueModel level = shapePage.param(String.valueOf(shapePage.runner.progressTracker.groupBase(i)), shapePage.runner.store.volume);
				waveStep.setVolume(level);
				final ValueModel channelMuted = shapePage.param(String.valueOf(shapePage.runner.progressTracker.middleIndex(i)), false);
				waveStep.setActive(new NegationConverter(channelMuted));
				final ValueModel pan = shapePage.param(String.valueOf(shapePage.runner.progressTracker.trailingIndex(i)), shapePage.runner.store.pan);
				waveStep.setPan(pan);
				if (shapePage.runner.element.linked)
				{
					// Read the linked channel's parameters at index 1, then go back to this runner's own index
					shapePage.runner.progressTracker.setIndex(1);
					// These three keys are computed while the tracker is at index 1, so they
					// address the linked channel even though i is unchanged.
					final ValueModel level2 = shapePage.param(String.valueOf(shapePage.runner.progressTracker.groupBase(i)), shapePage.runner.store.volume);
					final ValueModel muted2 = shapePage.param(String.valueOf(shapePage.runner.progressTracker.middleIndex(i)), false);
					final ValueModel pan2 = shapePage.param(String.valueOf(shapePage.runner.progressTracker.trailingIndex(i)), shapePage.runner.store.pan);
					// waveStep.volume still holds this channel's own level from above, so building
					// the binding before setVolume on the BalanceValue keeps the binding from
					// wrapping itself. The two pan models become PeakBinding's levelParam and
					// rangeParam.
					final PeakBinding balance = new PeakBinding(waveStep.volume, level2, pan, pan2);
					final ListenableValue value;
					(value = new MajorityBoolean()).addListener(waveStep.getActive());
					value.addListener((ValueModel) new NegationConverter(muted2));
					waveStep.setPan(balance);
					waveStep.setVolume(new BalanceValue(balance));
					waveStep.setActive(value);
					shapePage.runner.progressTracker.setIndex(shapePage.runner.index);
				}
				list.add(waveStep);
			}
			visual.steps = (WaveStep[]) list.items;
		}
		else if (shapePage.runner.hasRuleFor(10))
		{
			final Channel inputs = shapePage.runner.config.inputs;
			final int count = inputs.length;
			boolean hasAuxes = false;
			boolean hasReturns = false;
			// Capacity counts every step that will be added; for example, 16 inputs, 4 auxes and 2
			// returns give 22.
			int total = count;
			if (shapePage.runner.hasRuleFor(16))
			{
				total += shapePage.runner.config.auxes.length;
				hasAuxes = true;
			}
			if (shapePage.runner.hasRuleFor(15))
			{
				total += shapePage.runner.config.returns.length;
				hasReturns = true;
			}
			final TypedList list2 = new TypedList<>(WaveStep.class, total);
			for (int k = 0; k < inputs.length; ++k)
			{
				final WaveStep inputStep = new InputWaveStep(inputs.first + k);
				// Per input, groupIndex(k) is volume, + 1 is the mute flag and + 2 is pan.
				final ValueModel level = shapePage.param(String.valueOf(shapePage.runner.progressTracker.groupIndex(k)), shapePage.runner.store.volume);
				inputStep.setVolume(level);
				final ValueModel pan = shapePage.param(String.valueOf(shapePage.runner.progressTracker.groupIndex(k) + 2), shapePage.runner.store.pan);
				inputStep.setPan(pan);
				final ValueModel inputMuted = shapePage.param(String.valueOf(shapePage.runner.progressTracker.groupIndex(k) + 1), false);
				inputStep.setActive(new NegationConverter(inputMuted));
				list2.add(inputStep);
			}
			if (hasAuxes)
			{
				final Channel auxes = shapePage.runner.config.auxes;
				for (int aux = 0; aux < auxes.length; ++aux)
				{
					final WaveStep auxStep = new WaveStep(auxes.first + aux);
					final ParamLayout tracker3 = shapePage.runner.progressTracker;
					// Aux steps bind only an active flag at section(16) plus the aux number; it
					// defaults to true and is used without negation.
					final String str3 = String.valueOf(tracker3.offset + tracker3.section(16) + aux);
					final boolean b4 = true;
					auxStep.setActive(shapePage.param(str3, b4));
					list2.add(auxStep);
				}
			}
			if (hasReturns)
			{
				final Channel returns = shapePage.runner.config.returns;
				for (int ret = 0; ret < returns.length; ++ret)
				{
					final WaveStep returnStep = new WaveStep(returns.first + ret);
					// Returns use pairIndex(ret) for volume and + 1 for mute, with no pan.
					final ValueModel level = shapePage.param(String.valueOf(shapePage.runner.progressTracker.pairIndex(ret)), shapePage.runner.store.volume);
					returnStep.setVolume(level);
					final ValueModel returnMuted = shapePage.param(String.valueOf(shapePage.runner.progressTracker.pairIndex(ret) + 1), false);
					returnStep.setActive(new NegationConverter(returnMuted));
					list2.add(returnStep);
				}
			}
			visual.steps = (WaveStep[]) list2.items;
		}
		else
		{
			// Neither rule present gives a zero-length step array rather than null.
			visual.steps = new WaveStep[0];
		}
		return visual;
	}

	/**
	 * Balance property over two level models that also holds two extra models it resets after
	 * updates.
	 */
	static final class PeakBinding extends BalanceProperty
	{
		private final ValueModel<Float> levelParam;
		private final ValueModel<Float> rangeParam;

		public PeakBinding(final ValueModel<Float> first, final ValueModel<Float> second, final ValueModel<Float> levelParam, final ValueModel<Float> rangeParam)
		{
			super(first, second);
			this.levelParam = levelParam;
			this.rangeParam = rangeParam;
		}

		@Override
		public final void update(final Float n, final Object o)
		{
			super.update(n, o);
			// A null second argument skips the reset, so only updates that carry one set
			// levelParam to 0.0 and rangeParam to 1.0.
			if (o != null)
			{
				ParamUtils.reset(this.levelParam, 0.0f, o);
				ParamUtils.reset(this.rangeParam, 1.0f, o);
			}
		}
	}
}
