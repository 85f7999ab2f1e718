package blob.state;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.palette.ColorBinding;
import blob.slots.SlotState;
import blob.tree3.NodeBuilder;
import blob.tree4.TypedKey;
import blob.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The live state of a channel: whether it is linked or stereo, its level, mute and enable
 * values, and its links.
 */
public class ChannelState extends SlotState {

	public boolean linked;
	public boolean stereo;
	public int index;
	/**
	 * The channel's place among the channels of the console's channel list.
	 */
	public int sourceIndex;
	/**
	 * Whether the channel takes its sources from the paired groups of a bus.
	 */
	public boolean reversed;
	public ValueModel<Boolean> mute;
	public ValueModel<Float> level;
	public ValueModel<Float> levelModel;
	public ValueModel<Boolean> enabledModel;
	public ValueModel<Boolean> phantomPower;
	public ValueModel<?> signal;
	public ValueModel<?> palette;
	/**
	 * The switch that links the channel with its partner, where it has one.
	 */
	public ValueModel<Boolean> linkParam;
	/**
	 * The palette colour applied to the channel, where one is.
	 */
	public ColorBinding binding;
	private final Map<String, ValueModel<?>> params = new HashMap<>();

	/**
	 * The channel whose state this is and the controller it runs on, where the state is made by a
	 * node builder.
	 */
	protected Channel channel;
	protected ChannelController<?> console;

	public ChannelState() {
	}

	/**
	 * The state of the channel the builder is building, on the builder's controller.
	 */
	public ChannelState(NodeBuilder<?> builder) {
		this.channel = builder.root;
		this.console = builder.source;
	}

	/**
	 * Marks the strip, and its partner where there is one, as linked or not.
	 */
	protected void applyLink(Channel strip, boolean linked, Channel partner) {
		strip.linked = linked;
		if (partner != null) {
			partner.linked = linked;
		}
	}

	/**
	 * The parameter of the state kept under the key's name, or null where it has none.
	 */
	public ValueModel getParam(TypedKey<Integer> key) {
		return params.get(key.name);
	}

	/**
	 * The parameter of the state kept under the name, or null where it has none.
	 */
	public ValueModel findParam(String name) {
		return params.get(name);
	}

	/**
	 * The channel's alt-send flags, kept under "alt"; null where it has none.
	 */
	public ValueModel getAltModel() {
		return params.get("alt");
	}

	public void bindLink(ValueModel<Boolean> link) {
		this.linkParam = link;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	/**
	 * The channel and the partner it links with, in left-then-right order, or null where the
	 * channel has no partner.
	 */
	public Pair<Channel, Channel> getChannelPair() {
		return null;
	}
}
