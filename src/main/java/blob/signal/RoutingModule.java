package blob.signal;

import blob.ez.AbstractStageEngine;
import blob.handler2.HandlerRegistry;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Snapshot;
import blob.routing6.LayoutBase;
import blob.routing6.SignalRoutingBase;
import blob.routing6.ValueCodec;
import blob.stage.MixerManager;
import blob.track.TrackFactory;
import blob.util.ValueFormat;

/**
 * The signal routing of a stage console: the sources a route can pick, none or one of the
 * console's own analogue inputs (64, as many as the stage's internal inputs); no output of it is
 * routed from here.
 */
public final class RoutingModule extends SignalRoutingBase {
	public static final int INPUTS = 64;

	public final MixerManager manager;
	public final HandlerRegistry registry;
	private final GroupList<SignalNode> inputs = new GroupList<>();
	private final GroupList<BoundNode> outputs = new GroupList<>();
	private final ValueCodec codec = new ValueCodec.WideCodec();

	public RoutingModule(MixerManager manager, HandlerRegistry registry, AbstractStageEngine<?> engine) {
		super(engine, new LayoutBase(engine.model) {
		});
		this.manager = manager;
		this.registry = registry;
		final NodeGroup<SignalNode> none = new NodeGroup<>("None", 16);
		final SignalNode noneNode = new SignalNode(0, "None");
		noneNode.terminal = true;
		noneNode.flagged = true;
		none.nodes.add(noneNode);
		inputs.addGroup(none);
		final NodeGroup<SignalNode> local = new NodeGroup<>("MixRack", 0, "R");
		for (int i = 0; i < INPUTS; i++) {
			local.nodes.add(new SignalNode(i, ValueFormat.twoDigits(i + 1)));
		}
		inputs.addGroup(local);
	}

	@Override
	public ValueCodec createBuilder() {
		return codec;
	}

	@Override
	public GroupList<SignalNode> nodesAt(int source) {
		return inputs;
	}

	/**
	 * The tracks a strip's route reaches: none, or the console's main tracks (buses, matrices,
	 * main and outputs, with their masters), as the stage consoles' routing base builds them.
	 */
	@Override
	public GroupList<SignalNode> nodeSource(int source) {
		final GroupList<SignalNode> list = new GroupList<>();
		list.addGroup(inputs.findGroupByKind(16));
		addMainTracks(list, new TrackFactory(this.source));
		return list;
	}

	@Override
	public GroupList<BoundNode> groups() {
		return outputs;
	}

	@Override
	public Snapshot.Marker[] markers() {
		return new Snapshot.Marker[]{new Snapshot.Marker(0, "Input")};
	}
}
