package blob.sections;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A section of a channel strip that shows one value.
 */
public class ParamSection extends ControlBase {
	private ValueModel<?> model;

	public final ValueModel<?> getModel() {
		return model;
	}

	public final void setModel(final ValueModel<?> model) {
		this.model = model;
		setAttribute("value", model);
	}
}
