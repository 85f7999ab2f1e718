package blob.state;

import blob.dw.Link;
import blob.model2.ValueModel;

/**
 * The live state of a channel: whether it is linked or stereo, its level, mute and enable
 * values, and its links.
 */
public class ChannelState {

	public boolean linked;
	public boolean stereo;
	public int index;
	public ValueModel<Boolean> mute;
	public ValueModel<Float> level;
	public ValueModel<Float> levelModel;
	public ValueModel<Boolean> enabledModel;
	public ValueModel<Boolean> phantomPower;
	public ValueModel<?> signal;
	public ValueModel<?> palette;
	public Link[] links = new Link[0];

	public ChannelState() {
	}

	public int getIndex() {
		return index;
	}
}
