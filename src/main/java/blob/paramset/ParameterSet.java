package blob.paramset;

import java.util.LinkedHashMap;
import java.util.Map;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * Values of a processing stage kept by key, in the order they were put.
 */
public class ParameterSet {
	private final Map<String, ValueModel<?>> values = new LinkedHashMap<>();

	public <T> void put(TypedKey<T> key, ValueModel<T> value) {
		values.put(key.name, value);
	}

	@SuppressWarnings("unchecked")
	public <T> ValueModel<T> get(TypedKey<T> key) {
		return (ValueModel<T>) values.get(key.name);
	}

	/**
	 * Puts a value under its place in the set.
	 */
	public void add(ValueModel<?> value) {
		values.put(String.valueOf(values.size()), value);
	}
}
