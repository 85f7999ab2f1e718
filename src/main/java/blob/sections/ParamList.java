package blob.sections;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The label section of a channel strip: its values in the order they are added.
 */
public class ParamList extends ControlBase {
	public final List<ValueModel<?>> values = new ArrayList<>();

	public void add(final ValueModel<?> value) {
		values.add(value);
		addValue("", value);
	}
}
