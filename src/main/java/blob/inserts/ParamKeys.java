package blob.inserts;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.processing.Processor;

/**
 * An insert point that takes one of the console's effect racks: its on switch, the node that
 * selects the rack, and the rack options it offers, built afresh each time they are asked for.
 */
public abstract class ParamKeys extends Processor {
	/**
	 * Whether the channel is stereo, so that one rack serves both of its sides.
	 */
	public boolean stereo;

	public ParamKeys(ChannelController<?> controller) {
		super(controller);
	}

	public void bind(ValueModel<Boolean> enabled) {
		bindEnabled(enabled);
	}

	public void bind(BoundNode node) {
		addNode(node);
	}

	public abstract GroupList<SignalNode> buildRackOptions();

	@Override
	public GroupList<SignalNode> getNodeList() {
		return buildRackOptions();
	}
}
