package blob.section;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The input section of a channel: its gain and phase, its input filters, and extras kept as child
 * nodes of their own.
 */
public class ParamState extends ControlBase {
	private ChannelEntry[] filters = new ChannelEntry[0];

	public ParamState() {
		super("input");
	}

	public void setGain(ValueModel<Float> gain) {
		setAttribute("gain", gain);
	}

	public void setPhaseInvert(ValueModel<Boolean> phaseInvert) {
		setAttribute("phaseInvert", phaseInvert);
	}

	public void setFilters(ChannelEntry[] filters) {
		this.filters = filters;
	}

	public ChannelEntry[] getFilters() {
		return filters;
	}

	/**
	 * Keeps the value in a child node of the key's name, and returns that node.
	 */
	public ControlBase putExtra(TypedKey<?> key, ValueModel<?> value) {
		ControlBase node = createNode(key.name);
		node.setAttribute("", value);
		return node;
	}
}
