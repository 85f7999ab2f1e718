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
 * The kind of port a channel takes its signal from: one choice a port group of the controller's
 * port list, by the group's kind.
 */
public final class TargetBinding {
	private TargetBinding() {
	}

	/**
	 * The choices of port groups that the input with the index has.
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
			List<ChoiceOption> options = new ArrayList<>();
			GroupList<SignalNode> groups = controller.getMeterBridge().nodesAt(input);
			for (NodeGroup<SignalNode> group : groups) {
				options.add(new ChoiceOption(group.name, group.kind, group.kind));
			}
			return new ChoiceType(channel.name, options.toArray(new ChoiceOption[0]));
		}
	}
}
