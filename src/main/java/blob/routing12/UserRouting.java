/*
 * Adds user routing on top of play routing. It binds 32 input and 48 output parameters to numbered
 * /config/userrout paths, keeps them in userInBlocks and userOutBlocks, and publishes them as the
 * userInputs and userOutputs groups. Two parsers given to the registry write parsed list items
 * into those arrays by one-based index. The slot and input hooks are overridden, so buildMenu and
 * buildAes50Menu produce user variants. buildUserMenu builds a fixed source menu that needs no
 * instance.
 */
package blob.routing12;

import blob.params.ParameterDef;
import blob.util.ValueFormat;
import blob.handler2.HandlerRegistry;
import blob.host.PlayHost;
import blob.input.RoutingInput;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.parse.ValueParser;
import blob.parse.ItemListener;
import blob.scene.Capture;
import blob.slot.LabelledSlot;
import blob.slot.RoutingGroup;
import blob.slot.RoutingSlot;
import blob.slot.UserInput;
import blob.slot.UserLabelledSlot;
import blob.slot.UserRoutingSlot;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.model2.ValueModel;

import java.util.List;

/**
 * Adds the user routing inputs and outputs (/config/userrout) and a
 * user menu (Local/AES50/CardIn/AuxIn).
 */
public final class UserRouting
extends PlayRouting {

	public UserRouting(PlayHost source, HandlerRegistry j) {
		super(source, j);
		this.userInBlocks = new ValueModel[32];
		ControlBase c = new ParamGroup();
		ParameterDef pd = c.getAttributes();
		pd.name = "userInputs";
		pd.node().commit();
		for (int i = 0; i < this.userInBlocks.length; i++) {
			
			ValueModel<Integer> m = 
				source.bindingFactory.bind("/config/userrout/in/"
					+ ValueFormat.twoDigits(i + 1), 0);
			// Unlike the blocks in the base classes, each user parameter is passed to dispatch
			// with 1 rather than to onRemoved.
			j.dispatch(m, 1);
			c.addParam("", m);
			this.userInBlocks[i] = m;
		}
		attach(c, false);
	
		this.userOutBlocks = new ValueModel[48];
		c = new ParamGroup();
		pd = c.getAttributes();
		pd.name = "userOutputs";
		pd.node().commit();
		for (int i = 0; i < this.userOutBlocks.length; i++) {
			
			ValueModel<Integer> m = 
				source.bindingFactory.bind("/config/userrout/out/"
					+ ValueFormat.twoDigits(i + 1), 0);
			j.dispatch(m, 1);
			c.addParam("", m);
			this.userOutBlocks[i] = m;
		}
		attach(c, false);
	
		j.onRemoved(new ValueParser("/config/userrout/in", 
			new ItemListener() { @Override 
			public void itemParsed(final int k, final String val) {

			// Items are one-based, so item 1 writes userInBlocks[0], and item 0 or anything above
			// 32 is ignored.
			final int i = k - 1;
			if (i < 0 || i >= userInBlocks.length) return;
			// A value that is not a decimal integer is dropped, leaving the parameter unchanged.
			try {
				
				userInBlocks[i].update(Integer
					.parseInt(val), null);
			} catch (NumberFormatException nfe) {}
		}}));
		j.onRemoved(new ValueParser("/config/userrout/out",
			new ItemListener() { @Override
			public void itemParsed(final int k, final String val) {
				
			final int i = k - 1;
			// The same rule applies over 48 outputs: item 48 writes index 47, and item 49 is
			// ignored.
			if (i < 0 || i >= userOutBlocks.length) return;
			try {
				
				userOutBlocks[i].update(Integer
					.parseInt(val), null);
			
			} catch (NumberFormatException nfe) {}
		}}));
	}

	@Capture(maxDepth = 1) public ValueModel<Integer>[] userInBlocks;
	@Capture(maxDepth = 1) public ValueModel<Integer>[] userOutBlocks;

	/**
	 * Uses the same thinning as OutputRouting.listItems, applied to a UserInput's nodes.
	 */
	@Override public final List<SignalNode> listItems(boolean stereo) {
	
		List<SignalNode> l = new UserInput("", 0, null, 4).nodes;
		int len = l.size() / 2 + (stereo ? 0 : 1);
		// removes every second entry, starting at index 0 or 1
		for (int i = stereo ? 0 : 1; i < len; i++) {
	
			l.remove(i);
		}
		return l;
	}

	/**
	 * Makes buildMenu's IN-block slots and Aux In slot user-routing variants.
	 */
	@Override protected final RoutingSlot newAuxSlot(int offset,
		ValueModel<ValueModel<Integer>[]> m) {

		return new UserRoutingSlot(this, offset, m);
	}

	@Override protected final LabelledSlot newLabelledSlot(String label,
		int offset, ValueModel<ValueModel<Integer>[]> m)
	{
		return new UserLabelledSlot(this, label, offset, m);
	}

	@Override protected final RoutingInput createInput(
		String label, int val, ValueModel<Integer> block) 
	{
		// Eight channels per input, as in InputRouting.createInput, so buildAes50Menu yields user
		// inputs.
		return new UserInput(label, val, block, 8);
	}
	
	public static GroupList<SignalNode> buildUserMenu() {

		final GroupList<SignalNode> g = new
		GroupList<SignalNode>();
	
		int routingId = 0;
		int id = 1;
		{
	
			// Unlike buildMenu, None takes routing id 0 here, so Local gets routing id 1 and the
			// rest follow up to 5 for AuxIn.
			NodeGroup<SignalNode> none = new NodeGroup<SignalNode>("None", routingId++);
			none.nodes.add(new SignalNode(0, "None"));
			g.addGroup(none);
		}
		NodeGroup<SignalNode> ig = new NodeGroup<SignalNode>("Local",
			routingId++, "Lcl");
	
		// Node ids run on without gaps: Local gets 1-32, AES50-A 33-80, AES50-B 81-128, CardIn
		// 129-160 and AuxIn 161-168.
		for (int i = 0; i < 32; i++)
			ig.nodes.add(new SignalNode(id++, String.valueOf(i + 1)));
	
		g.addGroup(ig);
	
		ig = new NodeGroup<SignalNode>("AES50-A", routingId++, "A");
	
		for (int i = 0; i < 48; i++)
			ig.nodes.add(new SignalNode(id++, String.valueOf(i + 1)));
	
		g.addGroup(ig);
	
		ig = new NodeGroup<SignalNode>("AES50-B", routingId++, "B");
	
		for (int i = 0; i < 48; i++)
			ig.nodes.add(new SignalNode(id++, String.valueOf(i + 1)));
	
		g.addGroup(ig);
	
		ig = new NodeGroup<SignalNode>("CardIn", routingId++, "C");
	
		for (int i = 0; i < 32; i++)
			ig.nodes.add(new SignalNode(id++, String.valueOf(i + 1)));
	
		g.addGroup(ig);
	
		// labelAt gives "TB in" and "TB ext" at absolute positions 6 and 7 and prefixes every
		// other position with "AuxIn ".
		RoutingGroup labels = new AuxInLabels(0, 8);
	
		ig = new NodeGroup<SignalNode>("AuxIn", routingId++);
	
		for (int i = 0; i < 8; i++)
			ig.nodes.add(new SignalNode(id++, labels.labelAt(i)));
	
		g.addGroup(ig);

		return g;
	}
}
