package blob.data;

import blob.tree4.Node2;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the data tree and everything below it: its name, its path, whether a value is stored
 * there, and its children.
 */
public final class DataPaths {
	public String name;
	public String path;
	public boolean hasValue;
	public List<DataPaths> children = new ArrayList<>();

	public DataPaths(Node2 node) {
		this.name = node.getName();
		this.path = node.getPath();
		this.hasValue = node.getValueProperty() != null;
		for (Node2 child : node.getChildren()) {
			children.add(new DataPaths(child));
		}
	}
}
