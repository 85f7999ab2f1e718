/*
 * Insert processor for a strip. It binds the insert on and selection parameters and builds the
 * rack menu from EqBands.rackOwner. The menu has a "None" group holding one flagged entry numbered
 * 0, then an "FX" group whose entries are numbered from 1 in rack list order. An empty rack list
 * leaves only "None".
 */
package blob.channel6;

import blob.host.HostContext;
import blob.inserts.ParamKeys;
import blob.block.BlockIndex;
import blob.strip3.ChannelStrip;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.state.ChannelState;

public final class InsertSelector extends ParamKeys {
	/**
	 * The state that the odd strips of linked pairs share.
	 */
	public static final ChannelState sharedState = new ChannelState();

	public InsertSelector(ChannelStrip strip) {
		super(strip.host);
		stereo = strip.descriptor.stereo;
		var address = strip.address.getPath();
		var bypass = strip.host.bindings.bind(address + "/insert/on", false);
		bind(bypass);
		strip.scope.onRemoved(bypass);
		var sel = strip.host.bindings.bind(address + "/insert/sel", 0);
		bind(new BoundNode(sel, null, ""));
		strip.scope.onRemoved(sel);
	}

	@Override
	public final GroupList<SignalNode> buildRackOptions() {
		GroupList<SignalNode> groups = new GroupList<>();
		var group0 = new NodeGroup<SignalNode>("None", 0);
		{
			var item = new SignalNode(0, "None");
			item.flagged = true;
			group0.nodes.add(item);
		}
		groups.addGroup(group0);
		var group1 = new NodeGroup<SignalNode>("FX", 1);
		groups.addGroup(group1);
		int count = 1;
		var racks = EqBands.rackOwner.rackList;
		for(int i=1; i<=racks.size(); i++) {
			String name = "Rack " + i;
			BlockIndex rackIndex = racks.get(i - 1);
			// Stereo strips get one entry per rack. Mono strips get an L and an R entry whose refs
			// carry 0 and 1. With two racks a mono strip gets ids 1 to 4 (Rack 1 L, Rack 1 R, Rack
			// 2 L, Rack 2 R), and a stereo strip gets ids 1 and 2.
			if(stereo) {
				var item = new SignalNode(count++, name);
				item.ref = new SignalNode.Ref(rackIndex, Integer.MIN_VALUE);
				group1.nodes.add(item);
			} else {
				var left = new SignalNode(count++, name + " L");
				left.ref = new SignalNode.Ref(rackIndex, 0);
				group1.nodes.add(left);
				var right = new SignalNode(count++, name + " R");
				right.ref = new SignalNode.Ref(rackIndex, 1);
				group1.nodes.add(right);
			}
		}
		return groups;
	}

}
