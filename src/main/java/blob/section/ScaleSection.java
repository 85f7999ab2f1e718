package blob.section;

import java.util.LinkedHashMap;
import java.util.Map;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.tree4.TypedKey;
import blob.view.NodeInfo;

/**
 * The scale section of a channel: its scale entries, its scale mode and further values by key.
 */
public class ScaleSection {
	private ChannelEntry[] entries = new ChannelEntry[0];
	private ValueModel<Boolean> mode;
	private final Map<String, ValueModel<?>> extras = new LinkedHashMap<>();
	private final Map<String, NodeInfo> extraInfo = new LinkedHashMap<>();

	public ChannelEntry[] getEntries() {
		return entries;
	}

	public void setEntries(ChannelEntry[] entries) {
		this.entries = entries;
	}

	public ValueModel<Boolean> getMode() {
		return mode;
	}

	public void setMode(ValueModel<Boolean> mode) {
		this.mode = mode;
	}

	public NodeInfo addExtra(TypedKey<?> key, ValueModel<?> value) {
		extras.put(key.name, value);
		NodeInfo info = new NodeInfo();
		info.name = key.name;
		extraInfo.put(key.name, info);
		return info;
	}

	@SuppressWarnings("unchecked")
	public <T> ValueModel<T> getExtra(TypedKey<T> key) {
		return (ValueModel<T>) extras.get(key.name);
	}
}
