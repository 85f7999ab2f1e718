package blob.node2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.dw.Link;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.track.TrackList;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class NodeBindingTest {
	@Test
	void aRefreshWhileListenedToKeepsFollowingTheSource() {
		final GroupList<SignalNode> groups = new GroupList<>();
		final NodeGroup<SignalNode> group = new NodeGroup<>("g", 1);
		group.nodes.add(new SignalNode(2, "B"));
		groups.addGroup(group);
		final AutomationView owner = (AutomationView) Proxy.newProxyInstance(AutomationView.class.getClassLoader(),
				new Class<?>[] {AutomationView.class}, (proxy, method, args) -> method.getName().equals("nodesAt") ? groups : null);
		final ValueModel<Integer> start = ParamFactory.create(1);
		final Channel channel = new Channel("a", "A", 0);
		channel.tracks = new TrackList(new Link[] {new Link(new Range[] {new Range.RangeEntry<>(start, "r")}, "l")}, null);

		final NodeBinding binding = new NodeBinding(owner, channel, 0);
		binding.addListener((value, source) -> { });
		binding.refresh();
		start.update(2, null);
		assertEquals("B", binding.getSelectedEntry().second.getName());
	}
}
