package blob.section;

import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.link.LinkSection;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.tree3.NodeBuilder;
import blob.tree4.ControlBase;
import blob.util.Pair;

import java.util.Arrays;

/**
 * The link section of a strip: the switch that ties the strip to its stereo partner, the strip
 * after it in its range or, for the last strip of the range, the one before it.
 */
public abstract class LinkableSection extends ControlBase implements LinkSection {
	protected final ChannelController<?> host;
	protected final Channel param;
	protected ValueModel<Boolean> holder;
	protected boolean attached;

	public LinkableSection(NodeBuilder<?> builder) {
		this.host = builder.source;
		this.param = builder.root;
	}

	public void setEnabled(boolean flag) {
		attached = flag;
	}

	public void setModel(ValueModel<Boolean> model) {
		holder = model;
	}

	/**
	 * A link section has no mode of its own.
	 */
	@Override
	public ValueModel<Integer> getModeControl() {
		return null;
	}

	/**
	 * The two strips of the pair, the first one first.
	 */
	protected Pair<Channel, Channel> source() {
		Channel[] strips = host.strips;
		int index = Arrays.asList(strips).indexOf(param);
		ChannelRange range = param.layout.base;
		int start = range != null ? range.start : 0;
		int end = range != null ? range.start + range.length : strips.length;
		if (index + 1 < end && index + 1 < strips.length) {
			return new Pair<>(param, strips[index + 1]);
		}
		return new Pair<>(index - 1 >= start ? strips[index - 1] : null, param);
	}

	/**
	 * Marks the strip, and its partner where there is one, as linked or not.
	 */
	protected void apply(Channel strip, boolean linked, Channel partner) {
		strip.linked = linked;
		if (partner != null) {
			partner.linked = linked;
		}
	}
}
