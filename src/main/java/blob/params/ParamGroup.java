package blob.params;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;

/**
 * The first processing section of a strip as a group of its values.
 */
public class ParamGroup extends PrefixParams {
	private final List<ValueModel<?>> values = new ArrayList<>();

	public void add(ValueModel<?> value) {
		values.add(value);
	}

	public List<ValueModel<?>> getValues() {
		return values;
	}
}
