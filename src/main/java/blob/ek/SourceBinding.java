package blob.ek;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The port a channel takes its signal from, within its kind of port: one choice a port number that
 * a port group of the controller's port list has, shown counted from 1.
 */
public final class SourceBinding {
	private SourceBinding() {
	}

	/**
	 * The choices of port numbers that the input with the index has.
	 */
	public static final class Provider implements ChoiceSource {
		private final ChannelController<?> controller;
		private final Channel channel;
		private final int input;

		public Provider(ChannelController<?> controller, Channel channel, int input) {
			this.controller = controller;
			this.channel = channel;
			this.input = input;
		}

		@Override
		public ColorValue getConverter() {
			int count = 0;
			GroupList<SignalNode> groups = controller.getMeterBridge().nodesAt(input);
			for (NodeGroup<SignalNode> group : groups) {
				for (SignalNode node : group.nodes) {
					count = Math.max(count, node.id + 1);
				}
			}
			List<ChoiceOption> options = new ArrayList<>();
			for (int id = 0; id < count; id++) {
				options.add(new ChoiceOption(String.valueOf(id + 1), id, id));
			}
			return new ChoiceType(channel.name, options.toArray(new ChoiceOption[0]));
		}
	}
}
