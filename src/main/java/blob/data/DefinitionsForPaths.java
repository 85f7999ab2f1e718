package blob.data;

import blob.tree4.Node2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definitions of every value at or below a node of the data tree, by path.
 */
public final class DefinitionsForPaths {
	public Map<String, DataDefinitions.Definition> definitions = new LinkedHashMap<>();

	public final void set(Node2 node) {
		definitions.clear();
		collect(node);
	}

	private void collect(Node2 node) {
		var value = node.getValueProperty();
		if (value != null) {
			definitions.put(node.getPath(), new DataDefinitions.Definition(value));
		}
		for (Node2 child : node.getChildren()) {
			collect(child);
		}
	}
}
