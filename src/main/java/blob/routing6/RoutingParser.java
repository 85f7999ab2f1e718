/*
 * Keeps a node group in step with a routing buffer in both directions. Its SignalRouter hands each
 * buffer change to parse, which copies pairs into the nodes. A node change reaches dataChanged,
 * which re-encodes all nodes and sends them back.
 */
package blob.routing6;

import blob.node2.BoundNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.model2.ChangeListener;
import blob.bits.BitReader;
import blob.routing6.SignalRouter.OutputListener;
import blob.routing6.SignalRouter.ParseListener;
import blob.channel.Channel;
import blob.util.Pair;

/**
 *
 * Reads routing entries from a {@link SignalRouter} into a node group and
 * writes them back when a node changes.
 *
 */
public final class RoutingParser implements ChangeListener, ParseListener, OutputListener {

	private final NodeGroup<BoundNode> channels;
	public final ValueCodec mapper;

	/**
	 * Header length skipped before the first entry. Both parse and dataChanged use it, so set it
	 * before data arrives.
	 */
	public int offset;
	private final SignalRouter stream;

	private final SignalRoutingBase router;

	public RoutingParser(DataBuffer input, NodeGroup<BoundNode> outputs, SignalRoutingBase routing,
			ValueCodec mapper) {
		this.channels = outputs;
		this.router = routing;
		this.mapper = mapper;
		this.stream = new SignalRouter(input, 0, this, this, false);
		for (BoundNode node : outputs.nodes) {
			node.start().addListener(this);
		}
	}

	@Override
	public final void parse(SignalRouter st, byte[] data) {
		BitReader b = new BitReader(data);
		b.skip(offset);
		// For example, 40 bytes with offset 4 and an entry size of 3 give 12 entries.
		int numChannels = (data.length - offset) / mapper.getSize();
		LayoutBase configBase = router.config;
		for (int i = 0; i < numChannels; i++) {
			Pair<Integer, Integer> mapping = mapper.readPair(b);
			int pr = mapping.first;
			int su = mapping.second;
			// The pair is read before this check, so surplus entries beyond the node count are
			// consumed and dropped.
			if (i >= channels.nodes.size())
				continue;
			BoundNode range = channels.nodes.get(i);
			// A null originator makes dataChanged return at once, so parsed values are not written
			// back.
			range.end().update(pr, null);
			range.start().update(su, null);
		}
	}

	@Override
	public final void write(BitReader b, Range range, Channel channel) {
		mapper.writeEntry(b, range);
	}

	@Override
	public final void dataChanged(Object value, Object originator) {
		if (originator == null)
			return;
		BitReader cl = stream.newBuffer();
		for (BoundNode channel : channels.nodes) {
			cl.seek(offset + (channel.id * mapper.getSize()));
			mapper.writeEntry(cl, channel);
		}
		stream.send(cl);
	}

}
