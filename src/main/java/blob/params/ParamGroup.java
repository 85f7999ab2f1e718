package blob.params;

import java.util.LinkedHashMap;
import java.util.Map;

import blob.model2.ValueModel;

/**
 * The first processing section of a strip as a group of its values, each kept under its name.
 */
public class ParamGroup extends PrefixParams {
	private final Map<String, ValueModel<?>> values = new LinkedHashMap<>();

	public void put(String name, ValueModel<?> value) {
		values.put(name, value);
	}

	@SuppressWarnings("unchecked")
	public <T> ValueModel<T> get(String name) {
		return (ValueModel<T>) values.get(name);
	}
}
