package blob.params;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;

/**
 * The dynamics section of a strip as a list of its values.
 */
public class ParamLeaf extends MeterParams {
	private final List<ValueModel<?>> values = new ArrayList<>();

	public void add(ValueModel<?> value) {
		values.add(value);
	}

	public List<ValueModel<?>> getValues() {
		return values;
	}
}
