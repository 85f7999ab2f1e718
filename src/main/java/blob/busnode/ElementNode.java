/*
 * Node for one bus element whose optional parts all depend on the rule table. Each override tests
 * a rule number with hasRuleFor and then returns null, an empty array, or a block from the
 * matching builder. The constructor takes params from the registry provider, and every builder
 * reads them through this node. populate adds controls to the node state after the base class has
 * populated it.
 */
package blob.busnode;

import blob.model2.ValueModel;
import blob.block.AuxBlock;
import blob.dw.ChannelParams;
import blob.block.ControlBlock;
import blob.block.EnvelopeBlock;
import blob.block.OptionsBlock;
import blob.dw.ParamIds;
import blob.block.PortBlock;
import blob.processing.Processor;
import blob.busbuild.BusConfigBuilder;
import blob.busbuild.ControlBuilder;
import blob.busbuild.EnvelopeBuilder;
import blob.busbuild.FourBandBuilder;
import blob.busbuild.LabelledPortBuilder;
import blob.busbuild.MatrixBuilder;
import blob.busbuild.OptionalBuilder;
import blob.busbuild.SequencerBuilder;
import blob.busbuild.SwitchControl;
import blob.channel.ChannelBase;
import blob.channel.Matrix;
import blob.util.ObservableRegistry;
import blob.tree4.ControlBase;
import blob.handler2.LabelSource;
import blob.mixer.MixerDevice;
import blob.effect.ModeControl;
import blob.model.ModelData;
import blob.modepad.ModeControlBuilder;
import blob.busnode.NodeBase;
import blob.params.ElementParams;
import blob.parts.ChannelParamsBuilder;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.sequence.RouteBlockBuilder;
import blob.state.ButtonSpec;
import blob.state.NodeState;
import blob.voting.VotingControl;

/**
 * Bus element node.
 */
public final class ElementNode extends NodeBase<ModelData, ElementParams> {

	/**
	 * Instantiate.
	 */
	public ElementNode(
		ElementNodeFactory factory, Channel conn, RuleTable table,
		ObservableRegistry.Provider props)
	{
		super(factory, conn, table);
		// params is assigned only after super returns, so the base constructor cannot use it.
		this.params = (ElementParams) props.get(this);
	}

	/**
	 * Adds the voting and bus config controls when their rules apply.
	 */
	@Override
	public final void populate(NodeState state) {
		// Base population runs first. Rule 3 adds a pinned voting control. Rule 15 adds the bus
		// config control, which is skipped when the builder returns null because no key exists.
		super.populate(state);
		if (hasRuleFor(3)) {
			VotingControl self = new VotingControl();
			self.definition().kind = 23;
			state.controls.add(self, ParamIds.Flags.pinned);
		}
		if (hasRuleFor(15)) {
			ControlBase control = new BusConfigBuilder(this)
				.buildBusConfig();
			if (control != null) {
				state.controls.add(control, false);
			}
		}
	}

	/**
	 * Switch processor.
	 */
	@Override
	public final Processor[] processors() {
		// Without rule 4 the node has no processors; with it, exactly one SwitchControl.
		if (!hasRuleFor(4)) {
			return new Processor[0];
		}
		return new Processor[]{new SwitchControl(this)};
	}

	/**
	 * Enabled state source.
	 */
	@Override
	public final ValueModel<Boolean> enabledValue() {
		ValueModel<Boolean> value = this.source.bindingFactory
			.bindSwitch(this.params.enabledParam(), false);
		// Registered with the scope before it is returned, like the other bound models.
		this.scope.onRemoved(value);
		return value;
	}

	/**
	 * Button description.
	 */
	@Override
	public final ButtonSpec buttonSpec() {
		ButtonSpec result = new ButtonSpec(
			this.index, this.element);
		result.name = this.element.name;
		result.context = this.root.context;
		return result;
	}

	/**
	 * Port block, coloured by channel kind.
	 */
	@Override
	public final PortBlock portBlock() {
		// Element kinds 4 to 8 each map to their own colour value, and any other kind keeps
		// 0xFF00. Case 8 is the last case, so it needs no break.
		int color = 0xFF00;
		switch (this.element.kind) {
			case 4:
				color = 0xFFFF00;
				break;
			case 5:
				color = 0xFF0000;
				break;
			case 6:
				color = 0x00FFFF;
				break;
			case 7:
				color = 0xFF00FF;
				break;
			case 8:
				color = 0x0000FF;
		}
		LabelledPortBuilder builder = new LabelledPortBuilder(
			this, label(), color);
		// Rule 1 switches on the extended count and size link.
		if (hasRuleFor(1)) {
			builder.extended = true;
		}
		return builder.buildLabelledPort();
	}

	/**
	 * Options block.
	 */
	@Override
	public final OptionsBlock optionsBlock() {
		// Rule 0 gates the whole panel. Within it, limit and range are always on, rule 6 adds
		// defaults and rule 5 adds the envelope curve.
		if (!hasRuleFor(0)) {
			return null;
		}
		OptionalBuilder<ElementParams> builder = new OptionalBuilder<>(this);
		builder.withLimit = true;
		builder.withRange = true;
		if (hasRuleFor(6)) {
			builder.withDefault = true;
		}
		if (hasRuleFor(5)) {
			builder.withEnvelope = true;
		}
		return builder.buildOptional();
	}

	/**
	 * Route sequencing builder.
	 */
	@Override
	public final RouteBlockBuilder<?> sequencer() {
		// The builder is returned without buildBlock being called; rules 7 and 8 only switch on
		// target and toggle.
		SequencerBuilder builder = new SequencerBuilder(this);
		if (hasRuleFor(7)) {
			builder.withTarget();
		}
		if (hasRuleFor(8)) {
			builder.withToggle();
		}
		return builder;
	}

	/**
	 * Mode control.
	 */
	@Override
	public final ModeControl modeControl() {
		if (hasRuleFor(9)) {
			return new ModeControlBuilder(this).build();
		}
		return null;
	}

	/**
	 * No auxiliary block.
	 */
	@Override
	public final AuxBlock auxBlock() {
		return null;
	}

	/**
	 * Four-band group.
	 */
	@Override
	public final ChannelBase bandGroup() {
		if (!hasRuleFor(10)) {
			return null;
		}
		return new FourBandBuilder(this).buildFourBand();
	}

	/**
	 * Send matrix.
	 */
	@Override
	public final Matrix matrix() {
		if (!hasRuleFor(11)) {
			return null;
		}
		return new MatrixBuilder(this).buildMatrix();
	}

	/**
	 * Basic control, styled by rule.
	 */
	@Override
	public final ControlBlock controlBlock() {
		// Rule 12 is checked first, so a node that has both rules 12 and 13 gets the primary
		// style.
		if (hasRuleFor(12)) {
			ControlBuilder basic = new ControlBuilder(
				this, this.styles.primaryStyle);
			return basic.buildControl();
		}
		if (hasRuleFor(13)) {
			ControlBuilder basic = new ControlBuilder(
				this, this.styles.secondaryStyle);
			return basic.buildControl();
		}
		return null;
	}

	/**
	 * Channel parameters.
	 */
	@Override
	public final ChannelParams channelParams() {
		if (!hasRuleFor(14)) {
			return null;
		}
		return new ChannelParamsBuilder(this, ((MixerDevice) this.source.model).settings.channelLimit, 8)
			.build();
	}

	/**
	 * Icon index.
	 */
	@Override
	public final int iconIndex() {
		return this.params.icon();
	}

	/**
	 * Envelope block.
	 */
	@Override
	public final EnvelopeBlock envelopeBlock() {
		if (!hasRuleFor(2)) {
			return null;
		}
		return new EnvelopeBuilder<>(this).buildEnvelope();
	}
}
