package blob.params;

import java.util.ArrayList;
import java.util.List;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * An output section of a strip as a map of its values: the values it holds, each keyed value as
 * a property with the field that shows it, and the entries its curve view draws.
 */
public class ParamMap extends ChannelSpec {
	private final List<ValueModel<?>> values = new ArrayList<>();
	private ChannelEntry[] entries = new ChannelEntry[0];

	public void add(ValueModel<?> value) {
		values.add(value);
	}

	/**
	 * Keeps the value as the property of the key and returns the field that shows it.
	 */
	public <T> ParameterDef setEntry(TypedKey<T> key, ValueModel<T> value) {
		return add(key, value);
	}

	public ChannelEntry[] getEntries() {
		return entries;
	}

	public void setEntries(ChannelEntry[] entries) {
		this.entries = entries;
	}
}
