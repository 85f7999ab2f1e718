package blob.node2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer20.ChannelController;

import org.junit.jupiter.api.Test;

class AutomationViewTest {
	@Test
	void aLinkedGroupWithNoSourcesIsLeftOutOfAProcessorsRoutes() {
		final NodeGroup<BoundNode> outputs = new NodeGroup<>("Out", 3);
		outputs.linked = true;
		final GroupList<BoundNode> groups = new GroupList<>();
		groups.addGroup(outputs);
		final AutomationView view = new AutomationView.AutomationBase<ChannelController<?>>(null) {
			@Override
			public void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch) {
			}

			@Override
			public void applyRange(Range range, Object value) {
			}

			@Override
			public GroupList<SignalNode> nodesAt(int source) {
				return new GroupList<>();
			}

			@Override
			public GroupList<BoundNode> groups() {
				return groups;
			}

			@Override
			public Snapshot.Marker[] markers() {
				return new Snapshot.Marker[0];
			}
		};
		assertEquals(1, view.routeFor(null).groupCount());
	}
}
