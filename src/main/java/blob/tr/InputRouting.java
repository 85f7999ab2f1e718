/*
 * Holds the mixer's routing lists: a fixed list of selectable input sources, and a list of output
 * groups whose entries are bound assign parameters. The constructor builds both lists in one pass
 * and numbers the input nodes from a single counter, so each input's id depends on the analog
 * input count read from MixerConfig. segments, groups and nodesAt expose the lists built here,
 * while nodeSource builds a fresh list of internal sources on each call.
 */
package blob.tr;

import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.param.ParamBuilder;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.tk.Host;
import blob.tp.MixerConfig;
import blob.async.TaskQueue;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Batch;
import blob.node2.Snapshot;
import blob.handler2.HandlerRegistry;

public final class InputRouting extends AutomationView.AutomationBase<ChannelController<?>> {
   /**
    * Id of the first Dante input, set once in the constructor.
    */
   public int defaultId;
	/**
	 * Input sources, grouped in this order: None, Analog, Stereo In, Player, Dante, Slot 1, Slot 2
	 * and USB.
	 */
	private final GroupList<SignalNode> inputs = new GroupList<SignalNode>();
	/**
	 * Output groups Analog Out, Dante Out, Slot 1 Out, Slot 2 Out and USB Out, with kinds 0 to 4
	 * in that order.
	 */
	private final GroupList<BoundNode> outputs = new GroupList<BoundNode>();

	public InputRouting(Host creator) {
		super(creator);
		Host tasks = creator;
		InputRouting controls = this;
		HandlerRegistry registry = tasks.getRenderContext();
		// Shared counter for every input node id, incremented after each use, so ids run without
		// gaps across groups. With N analog inputs: None is 0, analog 1 to N, stereo N+1 to N+4,
		// player N+5 and N+6, Dante N+7 to N+70, Slot 1 N+71 to N+134, Slot 2 N+135 to N+198, and
		// USB N+199 to N+230.
		int id = 0;
		NodeGroup none = new NodeGroup<SignalNode>("None", 0);
		SignalNode noneNode = new SignalNode(id++, "None");
		noneNode.selectable = true;
		none.nodes.add(noneNode);
		controls.inputs.addGroup(none);
		NodeGroup analog = new NodeGroup<SignalNode>("Analog", 0);
		// The count comes from the host's model; a count of zero leaves this group empty, but the
		// group is still added.
		for (int n = 0; n < ((MixerConfig) tasks.model).analogIn; n++) {
			SignalNode node = new SignalNode(id++, "A " + (n + 1));
			node.selectable = true;
			analog.nodes.add(node);
		}

		controls.inputs.addGroup(analog);
		NodeGroup stereo = new NodeGroup<SignalNode>("Stereo In", 1);
		// Two stereo pairs, each adding its left node before its right, so the ids alternate L, R.
		for (int n = 0; n < 2; n++) {
			SignalNode left = new SignalNode(id++, "St " + (n + 1) + "L");
			left.selectable = true;
			stereo.nodes.add(left);
			SignalNode right = new SignalNode(id++, "St " + (n + 1) + "R");
			right.selectable = true;
			stereo.nodes.add(right);
		}

		controls.inputs.addGroup(stereo);
		NodeGroup player = new NodeGroup<SignalNode>("Player", 2);
		SignalNode playerLeft = new SignalNode(id++, "Player L");
		playerLeft.selectable = true;
		player.nodes.add(playerLeft);
		SignalNode playerRight = new SignalNode(id++, "Player R");
		playerRight.selectable = true;
		player.nodes.add(playerRight);
		controls.inputs.addGroup(player);
		NodeGroup dante = new NodeGroup<SignalNode>("Dante", 0);

		for (int n = 0; n < 64; n++) {
			SignalNode node = new SignalNode(id++, "Dante " + (n + 1));
			ParamBuilder params = tasks.params;
			TaskQueue queue = tasks.tasks;
			// Each Dante input's name follows a bound label parameter with an empty default,
			// registered with the render context. The other inputs keep fixed names.
			ValueModel data = params.bind("sonicview/sources/dante_in_" + (n + 1) + "/label", "", new Validator[0]);
			registry.register(data);
			node.setNameBinding(data);
			node.selectable = true;
			dante.nodes.add(node);
		}

		// With 16 analog inputs this is 23.
		controls.defaultId = ((SignalNode) dante.nodes.get(0)).id;
		controls.inputs.addGroup(dante);

		for (int slot = 0; slot < 2; slot++) {
			NodeGroup slotGroup = new NodeGroup<SignalNode>("Slot " + (slot + 1), 0);

			for (int n = 0; n < 64; n++) {
				SignalNode node = new SignalNode(id++, "S" + (slot + 1) + " " + (n + 1));
				node.selectable = true;
				slotGroup.nodes.add(node);
			}

			controls.inputs.addGroup(slotGroup);
		}

		NodeGroup usb = new NodeGroup<SignalNode>("USB", 0);

		for (int n = 0; n < 32; n++) {
			SignalNode node = new SignalNode(id++, "USB " + (n + 1));
			node.selectable = true;
			usb.nodes.add(node);
		}

		controls.inputs.addGroup(usb);
		Host tasks2 = creator;
		InputRouting controls2 = this;
		HandlerRegistry registry2 = tasks2.getRenderContext();
		TaskQueue queue2 = tasks2.tasks;

		NodeGroup analogOut = new NodeGroup<BoundNode>("Analog Out", 0);
		for (int i = 0; i < ((MixerConfig) tasks2.model).analogOut; i++) {
			// Each output entry binds an assign parameter with default 0, registers it with the
			// render context, and is labelled by its 1-based number.
			ValueModel assign = tasks2.params.bind("sonicview/outputs/analog_out_" + (i + 1) + "/assign", 0);
			registry2.register(assign);
			BoundNode o = new BoundNode(assign, null, String.valueOf(i + 1));
			analogOut.nodes.add(o);
		}

		controls2.outputs.addGroup(analogOut);

		NodeGroup danteOut = new NodeGroup<BoundNode>("Dante Out", 1);
		for (int i = 0; i < 64; i++) {
			ValueModel assign = tasks2.params.bind("sonicview/outputs/dante_out_" + (i + 1) + "/assign", 0);
			registry2.register(assign);
			BoundNode o = new BoundNode(assign, null, String.valueOf(i + 1));
			danteOut.nodes.add(o);
		}

		controls2.outputs.addGroup(danteOut);

		for (int slot = 0; slot < 2; slot++) {
			// The two slot groups get kinds 2 and 3.
			NodeGroup slotOut = new NodeGroup<BoundNode>("Slot " + (slot + 1) + " Out", slot + 2);

			for (int i = 0; i < 64; i++) {
				ValueModel assign = tasks2.params.bind("sonicview/outputs/slot" + (slot + 1) + "_out_" + (i + 1) + "/assign", 0);
				registry2.register(assign);
				BoundNode o = new BoundNode(assign, null, String.valueOf(i + 1));
				slotOut.nodes.add(o);
			}

			controls2.outputs.addGroup(slotOut);
		}

		NodeGroup usbOut = new NodeGroup<BoundNode>("USB Out", 4);

		for (int i = 0; i < 32; i++) {
			ValueModel assign = tasks2.params.bind("sonicview/outputs/usb_out_" + (i + 1) + "/assign", 0);
			registry2.register(assign);
			BoundNode o = new BoundNode(assign, null, String.valueOf(i + 1));
			usbOut.nodes.add(o);
		}

		controls2.outputs.addGroup(usbOut);
	}

	@Override
	public final Snapshot.Segment[] segments() {
		// One segment per output group, using the group's kind for both numeric arguments.
		Snapshot.Segment[] g = new Snapshot.Segment[this.outputs.groupCount()];

		for (int groupIndex = 0; groupIndex < this.outputs.groupCount(); ++groupIndex) {
			NodeGroup group = this.outputs.getGroup(groupIndex);
			g[groupIndex] = new Snapshot.Segment(group.name, group.kind, group.kind);
		}

		return g;
	}

	@Override
	public final GroupList<SignalNode> nodeSource(int kind) {
		// Builds a new list on each call, and kind is not read. Ids start at fixed bases: 257 for
		// input insert sends, 321 for mixes and stereo, 345 for direct outs and 409 for the Mix
		// group. With 4 mixes, the second group gets 321 to 324 plus stereo L 325 and R 326. Mix
		// gets 409 to 412, then stereo L 413, R 414, Solo L 415, Solo R 416, Mon L 417 and Mon R
		// 418.
		GroupList<SignalNode> groups = new GroupList<SignalNode>();
		NodeGroup blank = new NodeGroup<SignalNode>("None", 0);
		blank.nodes.add(new SignalNode(0, "None"));
		NodeGroup inserts = new NodeGroup<SignalNode>("Insert Send", 0);
		int insertIndex = 0;
		for (Channel channel : this.source.getStripsForSection(this.source.model.inputs)) {
			inserts.nodes.add(SignalNode.create(insertIndex + 257, channel));
			insertIndex++;
		}

		groups.addGroup(inserts);
		NodeGroup returns = new NodeGroup<SignalNode>("Insert Send", 0);
		int returnIndex = 0;
		for (Channel channel : this.source.getStripsForSection(this.source.model.mixes)) {
			returns.nodes.add(SignalNode.create(returnIndex + 321, channel));
			returnIndex++;
		}

		// Both stereo entries come from the first strip of the stereo section and differ only by
		// the L or R suffix added to its name.
		Channel stereo = this.source.strips[this.source.model.stereo.start];
		SignalNode item = SignalNode.create(returnIndex + 321, stereo);
		item.setName(item.getName() + " L");
		returns.nodes.add(item);
		returnIndex++;
		item = SignalNode.create(returnIndex + 321, stereo);
		item.setName(item.getName() + " R");
		returns.nodes.add(item);
		groups.addGroup(returns);

		NodeGroup dirOut = new NodeGroup<SignalNode>("Dir Out", 0);
		int dirOutIndex = 0;
		for (Channel channel : this.source.getStripsForSection(this.source.model.inputs)) {
			dirOut.nodes.add(SignalNode.create(dirOutIndex + 345, channel));
			dirOutIndex++;
		}

		groups.addGroup(dirOut);

		NodeGroup mins = new NodeGroup<SignalNode>("Mix", 0);
		int mixIndex = 0;
		for (Channel channel : this.source.getStripsForSection(this.source.model.mixes)) {
			mins.nodes.add(SignalNode.create(mixIndex + 409, channel));
			mixIndex++;
		}

		item = SignalNode.create(mixIndex + 409, stereo);
		item.setName(item.getName() + " L");
		mins.nodes.add(item);
		mixIndex++;
		item = SignalNode.create(mixIndex + 409, stereo);
		item.setName(item.getName() + " R");
		mins.nodes.add(item);
		mixIndex++;
		mins.nodes.add(new SignalNode(mixIndex + 409, "Solo L"));
		mixIndex++;
		mins.nodes.add(new SignalNode(mixIndex + 409, "Solo R"));
		mixIndex++;
		mins.nodes.add(new SignalNode(mixIndex + 409, "Mon L"));
		mixIndex++;
		mins.nodes.add(new SignalNode(mixIndex + 409, "Mon R"));
		groups.addGroup(mins);
		return groups;
	}

	@Override
	public final void applyNode(NodeGroup<BoundNode> group, BoundNode item, Batch snapshot) {
	}

	@Override
	public final void applyRange(Range key, Object value) {
	}

	@Override
	public final GroupList<SignalNode> nodesAt(int mask) {
		// The same input list is returned for every mask.
		return this.inputs;
	}

	@Override
	public final GroupList<BoundNode> groups() {
		return this.outputs;
	}

	@Override
	public final Snapshot.Marker[] markers() {
		return new Snapshot.Marker[]{new Snapshot.Marker(0, "Input")};
	}
}
