package blob.data;

import blob.tree4.ParameterNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definitions of every value at or below a node of the data tree, by path.
 */
public final class DefinitionsForPaths {
	public Map<String, DataDefinitions.Definition> definitions = new LinkedHashMap<>();

	public final void set(ParameterNode node) {
		definitions.clear();
		collect(node);
	}

	private void collect(ParameterNode node) {
		var value = node.getValueProperty();
		if (value != null) {
			definitions.put(node.getPath(), new DataDefinitions.Definition(value));
		}
		for (ParameterNode child : node.getChildren()) {
			collect(child);
		}
	}
}
