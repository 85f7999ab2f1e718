package blob.params;

import blob.tree.NodeBase;
import blob.tree.NodeSection;

import java.util.List;

/**
 * Settings that show their parameters as titled sections of nodes.
 */
public interface ParamSource {
	List<NodeSection<NodeBase<?>>> getSections();
}
