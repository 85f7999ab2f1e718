/*
 * Extends the base viewer's routing pass by walking the group lists held by the mixer connection's
 * "routing" and "outRouting" children; each child is optional and is skipped when absent.
 */
package blob.routingview;

import blob.routing11.IoRouting;
import blob.routing11.OutputRouting;
import blob.nj.MixerRouting;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.view.ViewerBase;

public final class RoutingLoader extends ViewerBase {

	public RoutingLoader(final MixerRouting mixer) {
		super(mixer);
	}

	@Override
	public void applyRouting() {
		super.applyRouting();
		final IoRouting inRouting;
		if ((inRouting = (IoRouting) mixer.connection.findChild("routing")) != null) {
			applySends(inRouting.nodesAt(0));
		}
		final OutputRouting outRouting;
		if ((outRouting = (OutputRouting) mixer.connection.findChild("outRouting")) != null) {
			applySends(outRouting.routing);
		}
	}

	/**
	 * Visits every node of every group in order, and descends into a node's meta whenever that
	 * meta is itself a group list, so nested lists are reached at any depth.
	 */
	private static void applySends(final GroupList groups) {
		for (int g = 0; g < groups.groupCount(); g++) {
			final NodeGroup nodeGroup = groups.getGroup(g);
			for (int nodeIdx = 0; nodeIdx < nodeGroup.nodes.size(); nodeIdx++) {
				applySends(((SignalNode) nodeGroup.nodes.get(nodeIdx)).meta);
			}
		}
	}

	private static void applySends(final Object meta) {
		if (meta instanceof GroupList) {
			applySends((GroupList) meta);
		}
	}
}
