/*
 * Builds the shared input-routing model. The constructor binds the local IN, AES50 and card
 * routing blocks, publishes each set as a named parameter group, and hands every block to the
 * sink's onRemoved. The IN blocks also seed inGroups, which the menu's routing slots read.
 * buildMenu lays out None, one slot per IN block, Aux In, the FX returns and the bus strips, and
 * gives each group eight node ids. buildMenu passes auxGroups to the Aux In slot, so that slot
 * reads whatever a subclass has stored there. Subclasses supply the aux block and any output
 * blocks after this constructor returns.
 */
package blob.routing12;

import blob.params.ParameterDef;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerSink;
import blob.input.RoutingInput;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.Snapshot.Marker;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.param.ParamBuilder;
import blob.param.ParamFactory;
import blob.slot.BlockInput;
import blob.slot.LabelledSlot;
import blob.slot.RoutingGroup;
import blob.slot.RoutingSlot;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.model2.ValueModel;

import java.util.List;

public abstract class InputRouting extends RoutingBase {

	public InputRouting(ChannelController<?> source, HandlerSink j) {
		super(source);

		// Four blocks of eight IN channels, built by createRoutingBlocks with "IN" as the prefix.
		inBlocks = createRoutingBlocks(source.bindingFactory, "IN");
		ControlBase c = new ParamGroup();
		ParameterDef a = c.getAttributes();	
		a.name = "inBlocks";
		a.node().commit();
		// Each block joins the group under an empty name and is handed to onRemoved, the same
		// pattern used for every block set below.
		for (ValueModel m : inBlocks) {
			
			c.addParam("", m);
			j.onRemoved(m);
		}
		attach(c, false);
		// Six eight-channel blocks per AES50 port, and the B port reuses A's second arguments
		// 20-25. buildAes50Menu in RoutingBase walks this array in order, six entries per port, so
		// the order and the count of twelve must match that loop.
		aes50Blocks = new ParamFactory[] {
			source.bindingFactory.bind("/config/routing/AES50A/1-8", 20),
			source.bindingFactory.bind("/config/routing/AES50A/9-16", 21),
			source.bindingFactory.bind("/config/routing/AES50A/17-24", 22),
			source.bindingFactory.bind("/config/routing/AES50A/25-32", 23),
			source.bindingFactory.bind("/config/routing/AES50A/33-40", 24),
			source.bindingFactory.bind("/config/routing/AES50A/41-48", 25),
			source.bindingFactory.bind("/config/routing/AES50B/1-8", 20),
			source.bindingFactory.bind("/config/routing/AES50B/9-16", 21),
			source.bindingFactory.bind("/config/routing/AES50B/17-24", 22),
			source.bindingFactory.bind("/config/routing/AES50B/25-32", 23),
			source.bindingFactory.bind("/config/routing/AES50B/33-40", 24),
			source.bindingFactory.bind("/config/routing/AES50B/41-48", 25)
		};
		c = new ParamGroup();
		a = c.getAttributes();
		a.name = "aesBlocks";
		a.node().commit();
		for (ValueModel m : aes50Blocks) {
			
			c.addParam("", m);
			j.onRemoved(m);
		}
		attach(c, false);
		// Four eight-channel card blocks with second arguments 0-3.
		cardBlocks = new ParamFactory[] {
			source.bindingFactory.bind("/config/routing/CARD/1-8", 0),
			source.bindingFactory.bind("/config/routing/CARD/9-16", 1),
			source.bindingFactory.bind("/config/routing/CARD/17-24", 2),
			source.bindingFactory.bind("/config/routing/CARD/25-32", 3)
			};
		c = new ParamGroup();
		a = c.getAttributes();
		a.name = "cardBlocks";
		a.node().commit();
		for (ValueModel m : cardBlocks) {
			
			c.addParam("", m);
			j.onRemoved(m);
		}
		attach(c, false);
		// Built only after inBlocks exists. PlayRouting later repoints this holder between the IN
		// and PLAY blocks.
		this.inGroups = ParamFactory.collect(this.inBlocks);
	}

	@Override public final void applyNode(NodeGroup<BoundNode> g,
		BoundNode val, Batch b) {}

	@Override public final GroupList<BoundNode> groups() {

		return null;
	}
	
	/**
	 * A single marker at position 0, labelled "Input".
	 */
	@Override public final Marker[] markers() {
		
		return new Marker[] { new Marker(0, "Input") };
	}
	
	/**
	 * Only the first position of the range receives the value.
	 */
	@Override public final void applyRange(Range r, Object val) {

		r.start().update(0, val);
	}
	
	/**
	 * Labels an aux-input range in which positions 6 and 7 are the TB inputs rather than numbered
	 * aux inputs.
	 */
	public final static class AuxInLabels 
	extends RoutingGroup {

		public AuxInLabels(int begin, int len) {
			super("", null, begin * len, len);
			String ext = "";
	
			// A range reaching past 6 is capped at 6 and flagged with "/TB". For example, with
			// start 0 and length 8, end is 8, so the label becomes "AuxIn 1-6/TB".
			int end = start + length;
			if (end > 6) {
				ext = "/TB";
				end = 6;
			}
	
			label = "AuxIn " + (start + 1) + "-" + end + ext;
	
		}
	
		/**
		 * The index is offset by start, so the TB names depend on the absolute position, not on
		 * the index within this group.
		 */
		@Override public final String labelAt(int index) {
	
			int i = start + index;
			if (i == 6) return "TB in";
	
			if (i == 7) return "TB ext";
	
			return "AuxIn " + super.labelAt(index);
		}
	}

	/**
	 * Routing ids count up one per group, while node ids are derived from the routing id reached
	 * after Aux In.
	 */
	@Override protected final GroupList<SignalNode> buildMenu() {

		
		final GroupList<SignalNode> g = new GroupList<SignalNode>();
		int routingId = 0;
		{

			// None takes routing id -1 and node 0, so the counter is still 0 when the first IN
			// slot is created.
			NodeGroup<SignalNode> none = new NodeGroup<SignalNode>("None", -1);
			none.nodes.add(new SignalNode(0, "None"));
			g.addGroup(none);
		}
		for (int i = 0; i < this.inBlocks.length; i++) {

			g.addGroup(newAuxSlot(routingId++, this.inGroups));
		}
		// With four IN blocks, Aux In takes routing id 4.
		g.addGroup(newLabelledSlot("Aux In", routingId++, this.auxGroups));
		// node ids continue after eight ids per preceding group
		int id = 1 + (routingId << 3);
		

		// With four IN blocks, routingId is 5 at this point, so id started at 41. FX gets routing
		// id 5 and nodes 41-48, labelled 1L, 1R through 4L, 4R.
		NodeGroup<SignalNode> ig = new NodeGroup<SignalNode>("FX", routingId++, "FX");
		for (int i = 0; i < 4; i++) {

			ig.nodes.add(new SignalNode(id++, (i + 1) + "L"));
			ig.nodes.add(new SignalNode(id++, (i + 1) + "R"));
		}
		g.addGroup(ig);

		// Bus takes routing id 6 without advancing the counter, since it is the last group.
		ig = new NodeGroup<SignalNode>("Bus", routingId);

		{

			// One node per strip in the channel range, indexed from m.start, with ids continuing
			// from 49.
			blob.channel.Channel m = this.source.model.channel;
			for (int i = 0; i < m.length; i++)

				ig.nodes.add(SignalNode.create(id++, this.source.strips[m.start
					+ i]));
		}

		g.addGroup(ig);

		return g;
	}

	@Override public List<SignalNode> listItems(boolean stereo) {
		return null;}

	/**
	 * Factory hooks so that UserRouting can substitute its own slot types.
	 */
	protected RoutingSlot newAuxSlot(int offset, ValueModel<ValueModel<Integer>[]> m) {

		return new RoutingSlot(this, offset, m);
	}

	protected LabelledSlot newLabelledSlot(String label, int offset, ValueModel<ValueModel<Integer>[]> m) {

		return new LabelledSlot(this, label, offset, m);
	}

	/**
	 * Each block input covers eight channels, matching the 1-8, 9-16 block layout.
	 */
	@Override protected RoutingInput createInput(String label, int val, ValueModel<Integer> block) {
		return new BlockInput(label, val, block, 8);
	}

	/**
	 * Returns four blocks of eight, 1-8 through 25-32, with second arguments 0-3. PlayRouting
	 * reuses it with the "PLAY" prefix.
	 */
	static ValueModel<Integer>[] createRoutingBlocks(
		ParamBuilder b, String prefix)
	{
		return new ValueModel[] {
			b.bind("/config/routing/" + prefix + "/1-8", 0),
			b.bind("/config/routing/" + prefix + "/9-16", 1),
			b.bind("/config/routing/" + prefix + "/17-24", 2),
			b.bind("/config/routing/" + prefix + "/25-32", 3)
		};
	}
}
