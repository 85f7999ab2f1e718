/*
 * Walks a tree depth first, building a dotted path from node names and handing each node below the
 * root to a visitor. A node is pruned with its subtree when the excluder rejects its path or the
 * visitor returns false. Subclasses supply the children: ListWalker takes a parameter node's child
 * list and MapWalker takes the values of a definition's child map.
 */
package blob.walk;

import blob.params.ParameterDef;
import blob.tree4.Attributed;
import blob.tree4.ParameterNode;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeWalker<T extends Attributed> {
    public ExcludeFilter excluder = (path, attributes) -> false;
    private Visitor<T> visitor;

    protected abstract List<T> getChildren(T node);

    public final void walk(T node, Visitor<T> visitor) {
        this.visitor = visitor;
        this.walkNode(node, "", 0);
    }

    private void walkNode(T node, String prefix, int depth) {
        String nodeName = node.getName();
        // The root is never filtered or visited and adds nothing to the path, and a nameless node
        // keeps its parent's path. Under the root, "a" and its child "b" get paths "a" and "a.b"
        // at depths 1 and 2.
        if (depth > 0) {
            if (nodeName != null) {
                prefix = prefix.isEmpty() ? nodeName : prefix + "." + nodeName;
            }
            if (this.excluder.excludeNode(prefix, node.getAttributes())) {
                return;
            }
            if (!this.visitor.itemVisited(node, prefix, depth)) {
                return;
            }
        }
        List<T> children = this.getChildren(node);
        for (int i = 0; i < children.size(); ++i) {
            this.walkNode(children.get(i), prefix, depth + 1);
        }
    }

    public static final class ListWalker<T extends ParameterNode>
    extends TreeWalker {
        @Override
        protected final List getChildren(Attributed node) {
            ParameterNode n = (ParameterNode)node;
            // The loop in walkNode iterates over this copy, so it sees the child list as it was
            // when fetched.
            return new ArrayList(n.getChildren());
        }
    }

    public static final class MapWalker
    extends TreeWalker {
        @Override
        protected final List getChildren(Attributed node) {
            ParameterDef param = (ParameterDef)node;
            return new ArrayList(param.getChildren().values());
        }
    }

    public static interface Visitor<T extends Attributed> {
        public boolean itemVisited(T item, String path, int depth);
    }
}
