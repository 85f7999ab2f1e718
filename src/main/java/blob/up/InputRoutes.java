/*
 * Builds a fixed catalogue of input sources as numbered signal nodes in named groups: none, Dante,
 * local inputs, USB, one group per expansion slot, FX and Premium FX. The constructor is the only
 * place the list is filled. Each group gets the next type number and each node an explicit id, and
 * nodesAt hands out that one list.
 */
package blob.up;

import blob.module.ModuleContext;
import blob.um.ModuleSpec;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;

public final class InputRoutes extends AutomationView.AutomationBase<ModuleContext> {
	private final GroupList<SignalNode> items = new GroupList<>();
	
	public InputRoutes(ModuleContext context) {
		super(context);

		// type numbers the groups in creation order; def is the id given to the next node.
		int type = 0, def = 0;
		NodeGroup<SignalNode> group = new NodeGroup<SignalNode>("None", type++);
		SignalNode node = new SignalNode(def++, "None");
		// The None entry takes id 0 and is the only node marked terminal.
		node.terminal = true;
		group.nodes.add(node);
		items.addGroup(group);
		
		group = new NodeGroup<SignalNode>("Dante", type++);
		items.addGroup(group);
		
		// Dante channels take ids 1 to 64.
		for (int index = 0; index < 64; index++) {
			group.nodes.add(new SignalNode(def++, String.valueOf(index + 1)));
		}
		
		group = new NodeGroup<>("Local", type++);
		items.addGroup(group);

		for (int index = 0; index < source.spec.inputs; index++) {
			// Local inputs carry on after Dante, so the first eight get ids 65 to 72; from the
			// ninth input on, ids restart at 193, so input 9 is 193 and input 10 is 194.
			if (index == 8) def = 193;
			node = new SignalNode(def++, "In " + (index + 1));
			group.nodes.add(node);
		}
		
		group = new NodeGroup<>("USB", type++);
		items.addGroup(group);

		group.nodes.add(new SignalNode(73, "USB L"));
		group.nodes.add(new SignalNode(74, "USB R"));
		
		// Each slot takes 16 ids starting at 75, so slot 1 spans 75 to 90 and slot 2 spans 91 to
		// 106.
		def = 75;
		for (int index = 0; index < source.spec.slots; index++) {
			group = new NodeGroup<>("Slot " + (index + 1), type++);
			items.addGroup(group);

			for (int port = 0; port < 16; port++) {
				group.nodes.add(new SignalNode(def++, String.valueOf(port + 1)));
			}
		}
		
		// FX pairs take ids 123 to 138, and Premium FX carries on from 139 without resetting def.
		def = 123;
		group = new NodeGroup<>("FX", type++);
		items.addGroup(group);

		for (int index = 0; index < 8; index++) {
			String name = "FX" + (index + 1);
			group.nodes.add(new SignalNode(def++, name + " L"));
			group.nodes.add(new SignalNode(def++, name + " R"));
		}

		// Premium FX reuses the current type number without incrementing it.
		group = new NodeGroup<>("Premium FX", type);
		items.addGroup(group);

		for (int index = 0; index < 8; index++) {
			String name = "PR" + (index + 1);
			group.nodes.add(new SignalNode(def++, name + " L"));
			group.nodes.add(new SignalNode(def++, name + " R"));
		}
	}

	@Override
	public final Snapshot.Marker[] markers() {
		return new Snapshot.Marker[] {
			new Snapshot.Marker(0, "Input"),
		};
	}

	@Override
	public final void applyRange(Range range, Object value) {
		
	}

	@Override
	public final void applyNode(NodeGroup<BoundNode> group, 
			BoundNode output, Batch batch) {
		
	}

	@Override
	public final GroupList<SignalNode> nodesAt(int id) {
		// Returns the same shared list whatever id is asked for.
		return items;
	}

	@Override
	public final GroupList<BoundNode> groups() {
		return null;
	}
}
