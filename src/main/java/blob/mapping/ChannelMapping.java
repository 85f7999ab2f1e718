/*
 * Fixed automation view for a channel controller. The constructor builds one group holding two
 * enabled signal nodes, and nodesAt hands back that same list for any direction. The view reports
 * itself disabled and ignores node and range updates. It offers a single input marker and gives no
 * bound groups and no editor.
 */
package blob.mapping;

import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.editor.Editor;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;

public final class ChannelMapping extends AutomationView.AutomationBase<ChannelController<?>> {

	/**
	 * Built once in the constructor and returned as is by nodesAt, so every caller shares this one
	 * instance.
	 */
	final GroupList<SignalNode> channels = new GroupList<SignalNode>();
	
	public ChannelMapping(final ChannelController<?> cc) {
		super(cc);
		
      final NodeGroup<SignalNode> analog = new NodeGroup<SignalNode>("Local", 0);

      final SignalNode analogNode = new SignalNode(0, "Analog");
      analogNode.disabled = false;
      analog.nodes.add(analogNode);
      
      final SignalNode trackNode = new SignalNode(1, "Track");
      trackNode.disabled = false;
      analog.nodes.add(trackNode);
      
      channels.addGroup(analog);
   }
   
   @Override
   public final boolean isEnabled() {
      return false;
   }
   
	@Override
	public final void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch) {}
	
	@Override
	public final void applyRange(final Range range, final Object event) {}
	
	@Override
	public final GroupList<SignalNode> nodesAt(int direction) {
		return channels;
	}

   @Override
   public final Snapshot.Marker[] markers() {
      return new Snapshot.Marker[] {
         new Snapshot.Marker(0, "Input")
      };
   }

   @Override
   public final GroupList<BoundNode> groups() {
      // Null rather than an empty list, so callers must check before iterating.
      return null;
   }

	@Override
	public final Editor createEditor(final ChannelController<?> target, final EditContext element) {
		return null;
	}
}
