package blob.params;

import blob.model2.ValueModel;
import blob.tree4.ParameterNode;

/**
 * One parameter shown in a settings list: its title, the value it edits and an optional
 * description.
 */
public class ParamEntry<T> {
	public final String title;
	public final ValueModel<T> value;
	public String description;

	public ParamEntry(ParameterNode node) {
		this(node.getLabel(), node.<T>getValueProperty());
	}

	public ParamEntry(String title, ValueModel<T> value) {
		this.title = title;
		this.value = value;
	}

	public ParamEntry<T> withDescription(String description) {
		this.description = description;
		return this;
	}
}
