package blob.nodes;

import blob.tree2.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level nodes of a settings tree, in the order they are shown.
 */
public final class NodeTree {
    public final List<TreeNode> nodes = new ArrayList<>();

    public NodeTree() {
    }

    public NodeTree(List<TreeNode> nodes) {
        this.nodes.addAll(nodes);
    }

    public NodeTree add(TreeNode node) {
        nodes.add(node);
        return this;
    }
}
