package blob.busnode;

import blob.block.AuxBlock;
import blob.block.ControlBlock;
import blob.block.EnvelopeBlock;
import blob.block.OptionsBlock;
import blob.block.PortBlock;
import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.channel.Matrix;
import blob.dw.ChannelParams;
import blob.effect.ModeControl;
import blob.extra.ExtraHandler;
import blob.mix.MixSection;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.params.ChannelTemplate;
import blob.params.ElementParams;
import blob.processing.Processor;
import blob.routing.BusRouter;
import blob.rule.RuleTable;
import blob.section.InputSection;
import blob.sequence.RouteBlock;
import blob.sequence.RouteBlockBuilder;
import blob.state.ButtonSpec;
import blob.state.NodeState;
import blob.style.ColorValue;
import blob.tree3.BareNodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * A node of a bus element: the blocks that it has, each built from its parameter keys, and the
 * state that its builders add controls to.
 */
public abstract class NodeBase<T extends ChannelController<?>, P extends ElementParams> extends BareNodeBuilder<T> {
	public P params;
	public NodeState state;
	public final Styles styles;

	public NodeBase(SlotBuilder<T> factory, Channel channel, RuleTable rules) {
		super(factory, channel, rules);
		this.styles = new Styles(source.busRouter);
	}

	/**
	 * Keeps the state that the blocks of this node add their controls to.
	 */
	public void populate(NodeState state) {
		this.state = state;
	}

	public String label() {
		return label;
	}

	/**
	 * The element's input: the name its port block binds.
	 */
	@Override
	protected ChannelTemplate createInput() {
		final InputSection input = new InputSection();
		input.setName(portBlock().getLabelValue());
		return input;
	}

	/**
	 * The element's mix: the level, on switch (the sequencer's enable, which is the negated mute)
	 * and pan that its sequencer's route block binds.
	 */
	@Override
	protected ExtraHandler<?> createExtra() {
		return new ExtraHandler<RouteBlockBuilder<?>>(sequencer()) {
			@Override
			public Object build() {
				final RouteBlock block = module.buildBlock();
				final MixSection mix = new MixSection();
				mix.setLevel(block.getLevel());
				mix.setOn(block.getEnabled());
				mix.setPan(block.getTarget());
				return mix;
			}
		};
	}

	@Override
	protected ValueModel<Boolean> createEnabledFlag() {
		return enabledValue();
	}

	@Override
	protected ChannelBase createStyle() {
		return bandGroup();
	}

	@Override
	protected ChannelParams createGroups() {
		return channelParams();
	}

	@Override
	protected Processor[] createExtras() {
		return processors();
	}

	public abstract Processor[] processors();

	public abstract ValueModel<Boolean> enabledValue();

	public abstract ButtonSpec buttonSpec();

	public abstract PortBlock portBlock();

	public abstract OptionsBlock optionsBlock();

	public abstract RouteBlockBuilder<?> sequencer();

	public abstract ModeControl modeControl();

	public abstract AuxBlock auxBlock();

	public abstract ChannelBase bandGroup();

	public abstract Matrix matrix();

	public abstract ControlBlock controlBlock();

	public abstract ChannelParams channelParams();

	public abstract int iconIndex();

	public abstract EnvelopeBlock envelopeBlock();

	/**
	 * The scales a node's basic control takes: the level scale for the primary style, the gain
	 * scale for the secondary one.
	 */
	public static final class Styles {
		public final ColorValue primaryStyle;
		public final ColorValue secondaryStyle;
		private final BusRouter formats;

		public Styles(BusRouter formats) {
			this.formats = formats;
			this.primaryStyle = formats.levelFormat;
			this.secondaryStyle = formats.gainFormat;
		}

		/**
		 * The colours a node's port can be given.
		 */
		public ColorValue describe() {
			return formats.colorChoices();
		}
	}
}
