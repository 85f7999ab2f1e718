/*
 * Builds an OptionsPanel whose parts are chosen by four public flags, which must be set before
 * buildOptional runs. Limit and range become bound models on the panel. Defaults go into the node
 * state's controls as a separate dialog, not into the panel. The envelope option adds a single
 * curve entry with bound enable, type and frequency.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.block.OptionsPanel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.tree4.ControlBase;
import blob.busnode.NodeBase;
import blob.params.ElementParams;

/**
 * Options block builder.
 */
public final class OptionalBuilder<T extends ElementParams>
	extends BlockBuilder<OptionsPanel, NodeBase<?, T>>
{

	public boolean withDefault;

	/**
	 * Attack envelope switch.
	 */
	public boolean withEnvelope;

	public boolean withLimit;

	/**
	 * Use range property.
	 */
	public boolean withRange;

	/**
	 * Instantiate.
	 */
	public OptionalBuilder(NodeBase<?, T> owner) {
		super(owner);
	}

	/**
	 * Build component.
	 */
	public final OptionsPanel buildOptional() {
		OptionsPanel self = new OptionsPanel();
		// Each enabled option binds its own models and registers them with the removal handlers; a
		// disabled option leaves its setter uncalled.
		if (this.withDefault) {
			ControlBase dialog = new DefaultsBuilder<>(
				this.owner).build();
			this.owner.state.controls.add(dialog, false);
		}
		if (this.withLimit) {
			ValueModel maxLevel = this.controller.bindingFactory
				.bindSwitch(this.owner.params.limitParam(),
				false);
			self.setLimit(maxLevel);
			this.handlers.onRemoved(maxLevel);
		}
		if (this.withRange) {
			ValueModel range = this.controller.bindingFactory
				.rangeParam(this.owner.params.rangeParam(),
				this.controller.busRouter.rangeFormat);
			self.setRange(range);
			this.handlers.onRemoved(range);
		}
		if (this.withEnvelope) {
			// Being a ConstantCurve, this entry reports the same level for every x.
			ChannelUnit select = new ConstantCurve();
			ValueModel off = this.controller.bindingFactory
				.bindSwitch(this.owner.params
				.curveEnableParam(), false);
			select.setEnabled(off);
			this.handlers.onRemoved(off);
			ValueModel curve = this.controller.bindingFactory
				.bindChoice(this.owner.params
				.curveTypeParam(), 0, this.formats
				.lookup("pLc"));
			select.setType(curve);
			this.handlers.onRemoved(curve);
			ValueModel attack = this.controller.bindingFactory
				.bindFloat(this.owner.params
				.curveFrequencyParam(), 10699.0F, this.controller.busRouter.frequencyFormat);
			select.setFrequency(attack);
			this.handlers.onRemoved(attack);
			self.setCurves(new ChannelEntry[]{select});
		}
		return self;
	}

	/**
	 * Curve with a constant level.
	 */
	static final class ConstantCurve
		extends ChannelUnit.RowBase
	{

		/**
		 * Private, so instances are created only from within OptionalBuilder.
		 */
		private ConstantCurve() {
		}

		@Override
		public final float levelAt(int x) {
			return 0.05F;
		}
	}
}
