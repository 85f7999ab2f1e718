package blob.node2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class GroupListTest {
	@Test
	void neighboursPairUpAndAPairsFlatPositionLeadsBackToIt() {
		final GroupList<SignalNode> sources = new GroupList<>();
		sources.addGroup(group(1, false, false, node(0, "A"), node(1, "B"), node(2, "C")));
		final SignalNode terminal = node(10, "D");
		terminal.terminal = true;
		final SignalNode skipped = node(12, "F");
		skipped.skipped = true;
		sources.addGroup(group(2, false, false, terminal, node(11, "E"), skipped, node(13, "G")));
		sources.addGroup(group(3, true, false, node(20, "H"), node(21, "I")));
		sources.addGroup(group(4, false, true, node(30, "J"), node(31, "K"), node(32, "L"), node(33, "M")));

		final GroupList<SignalNode> pairs = sources.pairNodes();
		assertEquals(List.of("A/B", "C"), names(pairs.getGroup(0)));
		assertEquals(0, pairs.getGroup(0).nodes.get(0).id);
		assertEquals(List.of("D", "E", "G"), names(pairs.getGroup(1)));
		assertEquals(3, pairs.groupCount());
		assertEquals(List.of("J/K", "L/M"), names(pairs.getGroup(2)));
		assertEquals(1, pairs.getGroup(2).nodes.get(1).id);

		assertEquals(4, pairs.positionOf(2, 13));
		assertEquals("G", pairs.findNodeByPosition(4).second.getName());
		assertEquals(6, pairs.positionOf(Integer.MIN_VALUE, 1));
		assertSame(pairs.getGroup(2), pairs.findNodeInGroup(1, 4).first);
	}

	private static SignalNode node(int id, String name) {
		return new SignalNode(id, name);
	}

	private static NodeGroup<SignalNode> group(int kind, boolean hidden, boolean reversed, SignalNode... nodes) {
		final NodeGroup<SignalNode> group = new NodeGroup<>("g" + kind, kind);
		group.hidden = hidden;
		group.reversed = reversed;
		group.nodes.addAll(List.of(nodes));
		return group;
	}

	private static List<String> names(NodeGroup<SignalNode> group) {
		return group.nodes.stream().map(SignalNode::getName).toList();
	}
}
