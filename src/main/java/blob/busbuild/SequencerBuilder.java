/*
 * Builds a route block for a node and fills it with one RouteItem per channel of every group that
 * its element routes to. buildBlock binds the optional target and toggle, the level and an
 * inverted enable, then walks the element's routes. ActionList turns each matching group into
 * RouteParamNode actions and chooses per group kind which of level, pan and tap to bind. At the
 * end the list is copied into the block's items array.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.mixer20.ChannelController;
import blob.control.NegationConverter;
import blob.handler2.HandlerRegistry;
import blob.busnode.NodeBase;
import blob.parts.DuckerRoute;
import blob.parts.RouteParamNode;
import blob.channel.Channel;
import blob.routing5.Route;
import blob.sequence.RouteBlock;
import blob.sequence.RouteBlockBuilder;
import blob.sequence.RouteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Route block builder.
 */
public final class SequencerBuilder extends
	RouteBlockBuilder<NodeBase<?, ?>>
{

	/**
	 * Instantiate.
	 */
	public SequencerBuilder(NodeBase<?, ?> owner) {
		super(owner);
	}

	/**
	 * Build component with one action per routed channel.
	 */
	@Override
	public final RouteBlock buildBlock() {
		RouteBlock block = new DuckerRoute(
			this.owner.state, this.controller);
		if (this.targetEnabled) {
			block.setTarget(bindFormatted(
				this.owner.params.targetParam(),
				this.formats.panFormat));
		}
		if (this.toggleEnabled) {
			block.setToggle(bindFlag(
				this.owner.params.toggleParam(), true));
		}
		block.setLevel(bindFormatted(
			this.owner.params.levelParam(),
			this.formats.gainFormat));
		ValueModel source = bindFlag(
			this.owner.params.sequenceEnableParam(), false);
		// Because the flag passes through NegationConverter, the block is enabled while the
		// sequence flag is false.
		block.setEnabled(new NegationConverter(
			source));
		ActionList actions = new ActionList(this.owner);
		// A route whose channel kind is none of 4, 5, 2 or 7 adds nothing. Two routes of the same
		// kind add that group's actions twice.
		for (Route entry : this.owner.element.routes) {
			if (entry.channel.kind == 4) {
				actions.addActions(this.owner.config.inputs,
					true, true, true);
			}
			if (entry.channel.kind == 5) {
				actions.addActions(this.owner.config.buses,
					false, false, false);
			}
			if (entry.channel.kind == 2) {
				actions.addActions(this.owner.config.returns,
					true, false, true);
			}
			if (entry.channel.kind == 7) {
				actions.addActions(this.owner.config.outputs,
					true, true, true);
			}
		}
		block.items = actions.actions.toArray(new RouteItem[0]);
		return block;
	}

	/**
	 * Auxiliary action list.
	 */
	static final class ActionList
		extends BlockBuilder<RouteItem[], NodeBase<?, ?>>
	{

		/**
		 * The initial capacity is 24; the list grows past that if more channels are routed.
		 */
		final List<RouteItem> actions = new ArrayList<>(24);

		/**
		 * Instantiate.
		 */
		ActionList(NodeBase<?, ?> owner) {
			super(owner);
		}

		/**
		 * Add one action per channel of the given group.
		 */
		public final void addActions(
			Channel connection, boolean level, boolean pan, boolean attack)
		{
			ChannelController mixer = this.owner.source;
			HandlerRegistry registry = this.owner.scope;
			// Actions are numbered from the group's firstIndex, while parameters use the local i.
			// For example, firstIndex 8 and length 3 give items 8, 9 and 10, bound to parameters
			// for i of 0, 1 and 2.
			for (int i = 0; i < connection.length; i++) {
				RouteParamNode action = new RouteParamNode(
					connection.firstIndex + i);
				if (level) {
					action.setLevel(bindFormatted(
						this.owner.params.sendLevelParam(connection, i, 0),
						mixer.busRouter.gainFormat));
				}
				// The toggle is bound for every action regardless of the three flags, and defaults
				// to true.
				action.setToggle(bindFlag(
					this.owner.params.sendEnableParam(connection, i, 0), true));
				if (pan) {
					action.setPan(bindFormatted(
						this.owner.params.sendPanParam(connection, i),
						mixer.busRouter.panFormat));
				}
				if (attack) {
					ValueModel button = mixer.bindingFactory
						.bindChoice(
							this.owner.params.sendTapParam(connection, i, 0),
							0, mixer.busRouter.lookup("sndTap"));
					action.setTap(button);
					registry.onRemoved(button);
				}
				action.setActive(true);
				this.actions.add(action);
			}
		}
	}
}
