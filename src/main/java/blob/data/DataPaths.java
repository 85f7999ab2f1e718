package blob.data;

import blob.tree4.ParameterNode;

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

	public DataPaths(ParameterNode node) {
		this.name = node.getName();
		this.path = node.getPath();
		this.hasValue = node.getValueProperty() != null;
		for (ParameterNode child : node.getChildren()) {
			children.add(new DataPaths(child));
		}
	}
}
