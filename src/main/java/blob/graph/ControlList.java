package blob.graph;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of like values with a shared on switch and one extra value.
 */
public class ControlList {
	private ValueModel<Boolean> enabled;
	private List<ValueModel> values = new ArrayList<>();
	private ValueModel<?> extra;

	public ValueModel<Boolean> getEnabled() {
		return enabled;
	}

	public void setEnabled(ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public void setValues(List<ValueModel> values) {
		this.values = values;
	}

	public ValueModel<?> getExtra() {
		return extra;
	}

	public void setExtra(ValueModel<?> extra) {
		this.extra = extra;
	}
}
