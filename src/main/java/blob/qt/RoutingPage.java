/*
 * Builds the output patch routing page: one float router parameter per analog, AVB and USB output,
 * each bound to a node that picks an entry from a numbered source list, plus four fixed hardware
 * input tabs. Source lists come from two builders. Analog outputs draw from the mix-side list, and
 * AVB and USB outputs draw from the wider input-side list; nodesAt hands out the same split by tab
 * index. Each builder numbers its nodes in one running sequence, so a node's id is its place in
 * that sequence. markers and segments turn the fixed input and output option tables into snapshot
 * entries.
 */
package blob.qt;

import blob.control.IndexedFloatConverter;
import blob.mixer20.ChannelController;
import blob.context.MixerContext;
import blob.qp.MixerSettings;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.node2.SourceOptions;
import blob.editor.Editor;
import blob.tree4.ControlBase;
import blob.edit.EditContext;

import java.util.concurrent.atomic.AtomicInteger;

// Output patch routing page: analog, AVB and USB outputs and the sources each of them can take
public final class RoutingPage extends AutomationView.AutomationBase<MixerContext> {

	/**
	 * Four fixed input tabs with kinds 0 to 3, filled at the end of the constructor, returned
	 * whole by defaultNodes and narrowed to one tab by nodeSource.
	 */
	final GroupList<SignalNode> inputSources = new GroupList<>();
	/**
	 * Three output groups with kinds 0, 1 and 2, in the order Analog, AVB, USB; groups returns
	 * this list.
	 */
	final GroupList<BoundNode> outputSources = new GroupList<>();

	public RoutingPage(MixerContext context) {
		super(context);

		var cfg = (MixerSettings) context.model;
		var fragment = new ControlBase();
		var registry = source.getRenderContext();

		// The highest source id the analog outputs can select is one less than the node count of
		// the mix-side list, so 20 mix-side nodes give 19. It is read once here, from the model as
		// it stands at construction.
		int id = buildMixSources().totalNodes() - 1;

		var analogOutputs = new NodeGroup<BoundNode>("Analog", 0);
		for (int i = 0; i < ((MixerSettings) source.model).mixCount; i++) {
			// Each output gets its own router parameter starting at 0.0, keyed by a one-based
			// number, such as outputpatchrouter/mix1_src for the first mix, and the parameter is
			// handed to the render context's onRemoved.
			var vm = source.paramBuilder.create("outputpatchrouter/mix" + (i + 1) + "_src", 0.0f);
			registry.onRemoved(vm);

			var converted = new IndexedFloatConverter(vm, id);
			analogOutputs.nodes.add(new BoundNode(converted, null, "Mix " + (i + 1)));
		}
		outputSources.addGroup(analogOutputs);
		var container = createGroup(analogOutputs.nodes, "an");
		container.getAttributes().apply();
		fragment.attach(container, false);

		// AVB and USB outputs share one upper id taken from the input-side list, which adds None,
		// inputs and auxes ahead of the mix, FX, group, main and solo sources; the analog outputs
		// above keep the smaller mix-side bound.
		id = buildInputSources().totalNodes() - 1;

		var avbOutputs = new NodeGroup<BoundNode>("AVB", 1);
		// The AVB output count is fixed at 64, the same as the AVB In tab below, while the analog
		// and USB counts come from the model settings.
		for (int i = 0; i < 64; i++) {
			var vm = source.paramBuilder.create("outputpatchrouter/avb" + (i + 1) + "_src", 0.0f);
			registry.onRemoved(vm);

			var converter = new IndexedFloatConverter(vm, id);
			avbOutputs.nodes.add(new BoundNode(converter, null, "AVB " + (i + 1)));
		}
		outputSources.addGroup(avbOutputs);
		var containerS = createGroup(avbOutputs.nodes, "avb");
		containerS.getAttributes().apply();
		fragment.attach(containerS, false);

		var usbOutputs = new NodeGroup<BoundNode>("USB", 2);
		for (int i = 0; i < cfg.usbCount; i++) {
			var vm = source.paramBuilder.create("outputpatchrouter/usb" + (i + 1) + "_src", 0.0f);
			registry.onRemoved(vm);

			var converter = new IndexedFloatConverter(vm, id);
			usbOutputs.nodes.add(new BoundNode(converter, null, "USB " + (i + 1)));
		}
		outputSources.addGroup(usbOutputs);
		var containerU = createGroup(usbOutputs.nodes, "usb");
		containerU.getAttributes().apply();
		fragment.attach(containerU, false);

		var attributes = fragment.getAttributes();
		attributes.name = "outRouting";
		attributes.getLayout().height = 25;

		attach(fragment, false);

		// Tab ids 0 to 3 here match the keys returned by getInputOptions and the ids looked up by
		// nodeSource.
		var analogGroup = new NodeGroup<SignalNode>("Analog In", 0);
		inputSources.addGroup(analogGroup);
		// Each tab starts with a None entry at id 0, so hardware entries are numbered from 1 up to
		// the model count; with inCount 8 the Analog In tab has 9 entries, ids 0 to 8.
		analogGroup.nodes.add(new SignalNode(0, "None"));
		for (int i = 1; i <= cfg.inCount; i++) {
			analogGroup.nodes.add(new SignalNode(i, "In " + i));
		}

		var avbGroup = new NodeGroup<SignalNode>("AVB In", 1);
		inputSources.addGroup(avbGroup);
		avbGroup.nodes.add(new SignalNode(0, "None"));
		for (int i = 1; i <= 64; i++) {
			avbGroup.nodes.add(new SignalNode(i, "AVB " + i));
		}

		var usbGroup = new NodeGroup<SignalNode>("USB IN", 2);
		inputSources.addGroup(usbGroup);
		usbGroup.nodes.add(new SignalNode(0, "None"));
		for (int i = 1; i <= cfg.usbCount; i++) {
			usbGroup.nodes.add(new SignalNode(i, "USB " + i));
		}

		var sdGroup = new NodeGroup<SignalNode>("SD IN", 3);
		inputSources.addGroup(sdGroup);
		sdGroup.nodes.add(new SignalNode(0, "None"));
		for (int i = 1; i <= cfg.sdCount; i++) {
			sdGroup.nodes.add(new SignalNode(i, "SD " + i));
		}

	}

	@Override
	public void applyNode(NodeGroup<BoundNode> list, BoundNode source, Batch batch) {
	}

	@Override
	public Snapshot.Marker[] markers() {
		// One marker per input option, in the same order, reusing its key and label.
		SourceOptions.Key[] keys = getInputOptions();
		Snapshot.Marker[] markers = new Snapshot.Marker[keys.length];
		for (int i = 0; i < keys.length; i++) {
			markers[i] = new Snapshot.Marker(keys[i].key, keys[i].label);
		}
		return markers;
	}

	@Override
	public Snapshot.Segment[] segments() {
		// One segment per output option; the option ids 0 to 2 equal the kinds of the Analog, AVB
		// and USB output groups.
		SourceOptions.Labeled[] outputs = getOutputOptions();
		Snapshot.Segment[] segments = new Snapshot.Segment[outputs.length];
		for (int i = 0; i < outputs.length; i++) {
			segments[i] = new Snapshot.Segment(outputs[i].label, outputs[i].id, outputs[i].source);
		}
		return segments;
	}

	@Override
	public GroupList<SignalNode> defaultNodes() {
		return inputSources;
	}

	@Override
	public SourceOptions.Key[] getInputOptions() {
		return new SourceOptions.Key[] {
				new SourceOptions.Key(0, "Analog In"),
				new SourceOptions.Key(1, "AVB In"),
				new SourceOptions.Key(2, "USB IN"),
				new SourceOptions.Key(3, "SD IN")
		};
	}

	@Override
	public SourceOptions.Labeled[] getOutputOptions() {
		return new SourceOptions.Labeled[] {
				new SourceOptions.Labeled("Analog Out", 0, 0),
				new SourceOptions.Labeled("AVB Out", 1, 1),
				new SourceOptions.Labeled("USB Out", 2, 2)
		};
	}

	@Override
	public GroupList<SignalNode> nodesAt(int index) {
		// Tab 0 is the analog output tab and gets the mix-side list, matching the bound used for
		// analog outputs in the constructor. Any other index, known or not, gets the input-side
		// list. Each call builds a fresh list from the current model.
		if (index == 0) {
			return buildMixSources();
		}
		return buildInputSources();
	}

	@Override
	public Editor createEditor(ChannelController controller, EditContext editContext) {
		return null;
	}

	private GroupList<SignalNode> buildMixSources() {
		// A lambda cannot assign to a local int, so an AtomicInteger holds the running id; every
		// populate callback and each solo entry takes the next value, starting at 0.
		AtomicInteger counter = new AtomicInteger(0);
		GroupList<SignalNode> groupList = new GroupList<>();

		// Mix
		var g1 = new NodeGroup<SignalNode>("Mix", 0);
		groupList.addGroup(g1);
		AutomationView.populate(g1, source, ((MixerSettings) source.model).mixes, (item) -> counter.getAndIncrement());

		// FX
		if (((MixerSettings) source.model).mainBus.mode == 0) {
			var g2 = new NodeGroup<SignalNode>("FX", 0);
			groupList.addGroup(g2);
			AutomationView.populate(g2, source, ((MixerSettings) source.model).fx, (item) -> counter.getAndIncrement());
		}

		// Group
		var g3 = new NodeGroup<SignalNode>("Group", 0);
		groupList.addGroup(g3);
		AutomationView.populate(g3, source, ((MixerSettings) source.model).groups, (item) -> counter.getAndIncrement());

		// Main
		var g4 = new NodeGroup<SignalNode>("Main", 0);
		groupList.addGroup(g4);
		AutomationView.populate(g4, source, ((MixerSettings) source.model).main, (item) -> counter.getAndIncrement());
		AutomationView.populate(g4, source, ((MixerSettings) source.model).mainBus, (item) -> counter.getAndIncrement());

		// Solo
		var g5 = new NodeGroup<SignalNode>("Main", 0);
		groupList.addGroup(g5);
		g5.nodes.add(new SignalNode(counter.getAndIncrement(), "Solo L"));
		g5.nodes.add(new SignalNode(counter.getAndIncrement(), "Solo R"));

		return groupList;
	}

	private GroupList<SignalNode> buildInputSources() {
		AtomicInteger counter = new AtomicInteger(0);
		GroupList<SignalNode> groupList = new GroupList<>();

		// None
		var g1 = new NodeGroup<SignalNode>("None", 0);
		// None always takes id 0, so every real input-side source has an id of at least 1.
		g1.nodes.add(new SignalNode(counter.getAndIncrement(), "None"));
		groupList.addGroup(g1);

		// In
		var g2 = new NodeGroup<SignalNode>("In", 0);
		groupList.addGroup(g2);
		AutomationView.populate(g2, source, ((MixerSettings) source.model).inputs, (item) -> counter.getAndIncrement());

		// Aux
		var g3 = new NodeGroup<SignalNode>("Aux", 0);
		groupList.addGroup(g3);
		AutomationView.populate(g3, source, ((MixerSettings) source.model).auxes, (item) -> counter.getAndIncrement());
		// Both aux collections share one Aux group, and their ids continue in a single run.
		AutomationView.populate(g3, source, ((MixerSettings) source.model).aux, (item) -> counter.getAndIncrement());

		// Mix
		var g4 = new NodeGroup<SignalNode>("Mix", 0);
		groupList.addGroup(g4);
		AutomationView.populate(g4, source, ((MixerSettings) source.model).mixes, (item) -> counter.getAndIncrement());

		// FX
		if (((MixerSettings) source.model).mainBus.mode == 0) {
			var g5 = new NodeGroup<SignalNode>("FX", 0);
			groupList.addGroup(g5);
			AutomationView.populate(g5, source, ((MixerSettings) source.model).fx, (item) -> counter.getAndIncrement());
		}

		// Groups
		var g6 = new NodeGroup<SignalNode>("Groups", 0);
		// The Groups tab is filled before deciding whether to list it, and it is added only when
		// it ends up with at least one node.
		AutomationView.populate(g6, source, ((MixerSettings) source.model).groups, (item) -> counter.getAndIncrement());
		if (!g6.nodes.isEmpty()) {
			groupList.addGroup(g6);
		}

		// Main
		var g7 = new NodeGroup<SignalNode>("Main", 0);
		groupList.addGroup(g7);
		AutomationView.populate(g7, source, ((MixerSettings) source.model).main, (item) -> counter.getAndIncrement());
		AutomationView.populate(g7, source, ((MixerSettings) source.model).mainBus, (item) -> counter.getAndIncrement());

		// Solo
		var g8 = new NodeGroup<SignalNode>("Main", 0);
		groupList.addGroup(g8);
		g8.nodes.add(new SignalNode(counter.getAndIncrement(), "Solo L"));
		g8.nodes.add(new SignalNode(counter.getAndIncrement(), "Solo R"));

		return groupList;
	}

	@Override
	public void applyRange(Range evt, Object src) {
	}

	@Override
	public GroupList<BoundNode> groups() {
		return outputSources;
	}

	// Only the input tab with the given id, or all input tabs if there is none
	@Override
	public GroupList<SignalNode> nodeSource(int typeId) {
		// When the lookup finds a tab of that kind, a new list holding only that tab is returned;
		// for example 3 gives only SD IN. A null result falls back to the full four-tab list.
		var group = inputSources.findGroupByKind(typeId);
		if (group == null) {
			return inputSources;
		}
		var groupList = new GroupList<SignalNode>();
		groupList.addGroup(group);
		return groupList;
	}

}
