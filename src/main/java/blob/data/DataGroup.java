package blob.data;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * A node of the parameter tree that holds a group of typed values, read by their keys.
 */
public class DataGroup extends ControlBase {

	public DataGroup(String id) {
		super(id);
	}

	public final <T> ValueModel<T> param(TypedKey<T> key) {
		return getProperty(key);
	}
}
