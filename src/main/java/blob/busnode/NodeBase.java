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
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.params.ElementParams;
import blob.processing.Processor;
import blob.rule.RuleTable;
import blob.sequence.RouteBlockBuilder;
import blob.state.ButtonSpec;
import blob.state.NodeState;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * A node of a bus element: the blocks that it has, each built from its parameter keys, and the
 * state that its builders add controls to.
 */
public abstract class NodeBase<T extends ChannelController<?>, P extends ElementParams> extends NodeBuilder<T> {
	public P params;
	public NodeState state;

	public NodeBase(SlotBuilder<T> factory, Channel channel, RuleTable rules) {
		super(factory, channel, rules);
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
}
