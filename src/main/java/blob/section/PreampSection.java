package blob.section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * The preamp output of a channel: its power switch, its trim and further values by key.
 */
public class PreampSection extends OutputSection {
	private ValueModel<Boolean> power;
	private final List<ValueModel<?>> params = new ArrayList<>();
	private final Map<String, ValueModel<?>> keyed = new LinkedHashMap<>();

	public void setPower(ValueModel<Boolean> power) {
		this.power = power;
	}

	public void addParam(ValueModel<?> param) {
		params.add(param);
	}

	public List<ValueModel<?>> getParams() {
		return params;
	}

	public <T> void putParam(TypedKey<T> key, ValueModel<T> value) {
		keyed.put(key.name, value);
	}

	@SuppressWarnings("unchecked")
	public <T> ValueModel<T> getParam(TypedKey<T> key) {
		return (ValueModel<T>) keyed.get(key.name);
	}
}
