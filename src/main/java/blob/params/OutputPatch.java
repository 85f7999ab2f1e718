package blob.params;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The patch of a channel to the console's USB output: whether it is on, and its values, such as
 * its gain, by key.
 */
public class OutputPatch extends ControlBase {
	public final ValueModel<Boolean> enabled;

	public OutputPatch(String id, ValueModel<Boolean> enabled) {
		super(id);
		this.enabled = enabled;
	}

	public <T> ValueModel<T> param(TypedKey<T> key) {
		return getProperty(key);
	}
}
