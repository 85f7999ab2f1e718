/*
 * Binds one routing slot of a data buffer to the routing ranges of a span of channel strips.
 * Buffer changes go to the ParseListener. After attach, changes to the strips' range starts are
 * re-encoded through the OutputListener and sent back. Updates in both directions carry this
 * router as originator so neither side echoes the other.
 */
package blob.routing6;

import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.bits.BitReader;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.util.Pair;

public final class SignalRouter implements ChangeListener<byte[]> {

	final class SinkHandler implements ChangeListener {

		private final AutomationView channelBinding;

		private SinkHandler(SignalRoutingBase b) {
			this.channelBinding = b;
		}

		@Override
		public final void dataChanged(Object value, Object originator) {
			// Updates made by setChannelValues and linkChannel carry this router, so they are not
			// re-encoded.
			if (originator == SignalRouter.this)
				return;
			GroupList groups = channelBinding.nodeSource(channelIndex);
			BitReader b = newBuffer();
			for (int i = 0; i < channelConfig.length; i++) {
				int chIndex = channelConfig.start + i;
				blob.channel.Channel ch = dataSource.strips[chIndex];
				Range r = getChannelState(ch);
				outputListener.write(b, r, ch);
				// a linked strip copies its routing to the following strip
				if (linked && ch.link.linked.getValue()) {
					Pair node = groups.findNodeInGroup(r.start().getValue(),
							r.end().getValue());
					// A terminal node gives the next strip the same start; otherwise the start is
					// offset by one.
					boolean isLeft;
					if (node != null && ((SignalNode) node.second).terminal)
						isLeft = true;
					else
						isLeft = false;
					// When the last strip of the span is linked, the strip after it must exist.
					final blob.channel.Channel secondary = dataSource.strips[chIndex + 1];
					final Range secRange = getChannelState(secondary);
					linkChannel(r, secRange, isLeft ? 0 : 1, SignalRouter.this);
				}
			}
			send(b);
		}

	}

	final DataBuffer source;
	final int channelIndex;
	final boolean linked;
	public interface ParseListener {
		public void parse(SignalRouter self, byte[] data);
	}
	public interface OutputListener {
		public void write(BitReader b, Range r, blob.channel.Channel ch);
	}
	ParseListener parseListener;
	OutputListener outputListener;
	ChannelController<?> dataSource;
	Channel channelConfig;

	public SignalRouter(DataBuffer input, int id, ParseListener parseListener,
			OutputListener outputListener, boolean isLinked) {
		this.source = input;
		this.channelIndex = id;
		this.outputListener = outputListener;
		this.parseListener = parseListener;
		this.linked = isLinked;
		input.addListener(this);
	}

	@Override
	public final void dataChanged(byte[] data, Object src) {
		// send writes with this router as originator, so such changes are not parsed again.
		if (src == this)
			return;
		parseListener.parse(this, data);
	}

	public final BitReader newBuffer() {
		// Sized to the whole buffer, as writers seek to entry offsets within it.
		BitReader x = new BitReader(source.size());
		return x;
	}

	public final void send(BitReader x) {
		source.write(x.toByteArray(), this);
	}

	public final void setChannelValues(blob.channel.Channel channel, int paramId, int su) {
		Range channelRange;
		channelRange = channel.routing.links[channelIndex].getRange();
		ValueModel paramValue = channelRange.end();
		ValueModel unitValue = channelRange.start();
		// Values are updated only when they differ, tagged with this router so SinkHandler skips
		// them.
		if ((Integer) paramValue.getValue() != paramId)
			paramValue.update(paramId, this);
		if ((Integer) unitValue.getValue() != su)
			unitValue.update(su, this);
	}

	public final void attach(ChannelController channelController, Channel channelConfig,
			SignalRoutingBase binding) {
		// SinkHandler reads dataSource and channelConfig, so both must be set here before it runs.
		SignalRouter.this.dataSource = channelController;
		this.channelConfig = channelConfig;
		SinkHandler h = new SinkHandler(binding);
		for (int i = 0; i < channelConfig.length; i++) {
			blob.channel.Channel channel =
					channelController.strips[channelConfig.start + i];
			Range r = getChannelState(channel);
			// Only range starts are watched, so a change to just a range end triggers no write.
			r.start().addListener(h);
		}
	}

	final Range getChannelState(blob.channel.Channel channel) {
		return channel.routing.links[channelIndex].getRange();
	}

	public static void linkChannel(Range myChannel, Range targetChannel, int secondary,
			SignalRouter src) {
		// With secondary 1 and a start of 4, the target gets the same end and start 5.
		targetChannel.end().update(myChannel.end().getValue(), src);
		targetChannel.start().update(
				myChannel.start().getValue() + secondary, src);
	}

}
