/*
 * Base for the automation view that lists routing sources as node groups for a channel controller.
 * Subclasses call the add methods to fill a GroupList with insert, group, main-output and effects
 * tracks, using colours and slots from the LayoutBase config. routeSignals decodes a buffer into
 * per-strip routing, and the default methods give new routes the config's default source at
 * position 0.
 */
package blob.routing6;

import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.bits.BitReader;
import blob.config.ConsoleConfig;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.factory.GroupFactory;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.util.Pair;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SignalRoutingBase
		extends AutomationView.AutomationBase<ChannelController<? extends ConsoleConfig>> {

	public final LayoutBase config;

	protected static final String ROUTING_TAG = "AhnetSignalRouting";

	public SignalRoutingBase(ChannelController source, LayoutBase config) {
		super(source);
		this.config = config;
	}

	/**
	 * Subclasses supply the codec; RoutingParser relies on such a codec for entry size and pair
	 * encoding.
	 */
	public abstract ValueCodec createBuilder();

	public void routeSignals(SignalRouter outer, byte[] data) {
		Channel channels = ((ConsoleConfig) source.model).inputs;
		BitReader b = new BitReader(data);
		for (int i = 0; i < channels.length; i++) {
			// Each input strip takes one byte, masked to 0..255, and one word, in strip order, so
			// the data must hold an entry for every input.
			int paramId = b.readByte() & 0xFF;
			int su = b.readWord();
			outer.setChannelValues(source.strips[i], paramId, su);
		}
	}

	@Override
	public final Batch createSession() {
		return new Batch.ImmediateBatch();
	}

	protected final void addInsertTracks(GroupList<SignalNode> groups) {
		LayoutBase.InsertSlot[] inserts = config.inserts();
		for (int i = 0, n = inserts.length; i < n; i++) {
			final LayoutBase.InsertSlot ins = inserts[i];
			AtomicInteger state = new AtomicInteger();
			// For slot 1 and short name Ch this gives "Ins B Ch".
			String name = "Ins " + ((char) ('A' + ins.slot)) + " " + ins.group.shortName;
			NodeGroup<SignalNode> group = new NodeGroup(name, ins.color);
			// Each call of the index function returns the next number from ins.base upward, with
			// one counter per insert. Each entry's range pairs that insert slot with the entry
			// position.
			AutomationView.bindGroup(group, source, ins.group, entry -> state.getAndIncrement() + ins.base,
					(dest, entry) -> {
						dest.range = new Pair<>(entry.item.slots()[ins.slot], entry.position);
					});
			groups.addGroup(group);
		}
	}

	protected final void addGlobalTracks(GroupList<SignalNode> tracks) {
		ConsoleConfig cfg = (ConsoleConfig) source.model;
		NodeGroup t = new NodeGroup(cfg.primaryGroups.name, config.groupColor());
		AutomationView.bindGroup(t, source, cfg.primaryGroups);
		tracks.addGroup(t);
		NodeGroup g = new NodeGroup(cfg.secondaryGroups.name, config.groupColor());
		// Secondary indices follow the primary ones: with 8 primary groups, secondary entry 0 gets
		// 8.
		AutomationView.bindGroup(g, source, cfg.secondaryGroups, entry -> entry.index + cfg.primaryGroups.length);
		tracks.addGroup(g);
	}

	protected final void addMainTracks(GroupList<SignalNode> tracks, GroupFactory factory) {
		ConsoleConfig cfg = (ConsoleConfig) source.model;
		tracks.addGroup(factory.createGroup(config.busColor(), cfg.buses, true, false));
		tracks.addGroup(factory.createGroup(config.busMasterColor(), cfg.busMasters));
		tracks.addGroup(factory.createGroup(config.matrixColor(), cfg.matrices, true, false));
		tracks.addGroup(factory.createGroup(config.matrixMasterColor(), cfg.matrixMasters));
		NodeGroup main = buildMainGroup();
		tracks.addGroup(main);
		tracks.addGroup(
				factory.createGroup(config.outputColor(), cfg.outputs, true, false));
		tracks.addGroup(factory.createGroup(config.outputMasterColor(), cfg.outputMasters));
	}

	private NodeGroup<SignalNode> buildMainGroup() {
		// Starts at 2 because positions 0 and 1 are taken by L and R.
		int numChannels = 2;
		ConsoleConfig cfg = (ConsoleConfig) source.model;
		NodeGroup<SignalNode> main = new NodeGroup<>("Main", config.mainColor(), "Main ");
		// every main pair uses the first two positions
		for (int i = 0; i < cfg.mainPairs.length; i++) {
			main.nodes.add(new SignalNode(0, "L"));
			main.nodes.add(new SignalNode(1, "R"));
		}
		// One mono output adds C/M at 2 and a second adds LFE at 3. Both are terminal, so
		// SignalRouter copies a linked strip's routing to the next strip without offset. One main
		// pair, two monos and one surround pair give L0 R1 C/M2 LFE3 sL4 sR5.
		if (cfg.monoOutputs.length > 0) {
			SignalNode cb = new SignalNode(numChannels++, "C/M");
			cb.terminal = true;
			main.nodes.add(cb);
		}
		if (cfg.monoOutputs.length > 1) {
			SignalNode lfe = new SignalNode(numChannels++, "LFE");
			lfe.terminal = true;
			main.nodes.add(lfe);
		}
		for (int i = 0; i < cfg.surroundPairs.length; i++) {
			String prefix = "s";
			main.nodes.add(new SignalNode(numChannels++, prefix + "L"));
			main.nodes.add(new SignalNode(numChannels++, prefix + "R"));
		}
		return main;
	}

	public final <T extends SignalNode> void addFxTracks(GroupList<T> destination,
			int color) {
		// effects buses are generated from fxProcessor
		NodeGroup fx = new NodeGroup<>("FX", config.fxColor());
		DeviceTable processor = source.fxProcessor;
		// With no processor, no effects group is added at all.
		if (processor == null)
			return;
		int numFxBusses = 0;
		List<BlockIndex> fxBlocks = processor.blocksOf(0);
		fx.linked = true;
		// Each type-0 block gives an L node on channel 0 and an R node on channel 1 with
		// consecutive ids: block 0 gets 0 and 1, block 1 gets 2 and 3.
		for (int i = 0; i < fxBlocks.size(); i++) {
			final int effectId = i;
			BoundNode trackL = BoundNode.create(numFxBusses++,
					"FX " + (effectId + 1) + "L", color, 0);
			trackL.slot =
					new SignalNode.Slot(fxBlocks.get(effectId), 0);
			fx.nodes.add(trackL);
			BoundNode trackR = BoundNode.create(numFxBusses++,
					"FX " + (effectId + 1) + "R", color, 0);
			trackR.slot =
					new SignalNode.Slot(fxBlocks.get(effectId), 1);
			fx.nodes.add(trackR);
		}
		destination.addGroup(fx);
		fxBlocks = source.fxProcessor.blocksOf(1);
		// The UFX group is added only when type-1 blocks exist, while FX and Dyn8 are added even
		// when empty.
		if (!fxBlocks.isEmpty()) {
			NodeGroup ufx = new NodeGroup<>("UFX", config.ufxColor());
			ufx.linked = true;
			int nUfxTracks = 0;
			for (int i = 0; i < fxBlocks.size(); i++) {
				final int effectIndex = i;
				BoundNode trackL = BoundNode.create(nUfxTracks++,
						"UFX " + (effectIndex + 1) + "L", color, 0);
				trackL.slot =
						new SignalNode.Slot(fxBlocks.get(effectIndex), 0);
				ufx.nodes.add(trackL);
				BoundNode trackR = BoundNode.create(nUfxTracks++,
						"UFX " + (effectIndex + 1) + "R", color, 0);
				trackR.slot =
						new SignalNode.Slot(fxBlocks.get(effectIndex), 1);
				ufx.nodes.add(trackR);
			}
			destination.addGroup(ufx);
		}
		final NodeGroup dyn8 = new NodeGroup<>("Dyn8", config.dynColor());
		dyn8.linked = true;
		fxBlocks = processor.blocksOf(2);
		for (int i = 0; i < fxBlocks.size(); i++) {
			BoundNode dynB = BoundNode.create(i, "Dyn8 " + (i + 1), color, 0);
			dynB.slot =
					new SignalNode.Slot(fxBlocks.get(i), 0);
			dyn8.nodes.add(dynB);
		}
		destination.addGroup(dyn8);
	}

	@Override
	public final void applyNode(NodeGroup<BoundNode> group, BoundNode n,
			Batch changes) {
		// New nodes are bound to the config's default source at position 0, which is also what
		// defaultRange returns.
		changes.bindNode(group, n, config.defaultSource(),
				0);
	}

	@Override
	public final void applyRange(Range range, Object source) {
		// The end holds the source and the start the position, in the same pair order
		// RoutingParser reads. The given originator is passed on, and RoutingParser writes back
		// only for a non-null one.
		range.end().update(config.defaultSource(), source);
		range.start().update(0, source);
	}

	@Override
	public final Pair<Integer, Integer> defaultRange() {
		return new Pair<>(config.defaultSource(), 0);
	}

}
