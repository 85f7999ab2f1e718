package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The control section of a channel: its switches and the group it is assigned to.
 */
public class ControlSection extends ControlBase {
	private final List<ValueModel<?>> params = new ArrayList<>();
	private ValueModel<?> group;

	public void addParam(ValueModel<?> param) {
		params.add(param);
	}

	public List<ValueModel<?>> getParams() {
		return params;
	}

	public void addGroup(ValueModel<?> group) {
		this.group = group;
	}

	public ValueModel<?> getGroup() {
		return group;
	}
}
