/*
 * A visitor that gathers each value node with its dotted path into a list, in the order the walker
 * reaches them.
 */
package blob.walk;

import blob.tree4.Attributed;
import blob.tree4.ParameterNode;

import java.util.ArrayList;
import java.util.List;

public final class ItemCollector<T extends ParameterNode>
implements TreeWalker.Visitor {
    public List<CollectedItem<T>> items = new ArrayList<CollectedItem<T>>();

    @Override
    public final boolean itemVisited(Attributed item, String path, int depth) {
        ParameterNode node = (ParameterNode)item;
        if (node.getAttributes().isValue()) {
            this.items.add(new CollectedItem(node, path));
        }
        // This always returns true, so the walker descends into every node and nothing is pruned.
        return true;
    }

    public static final class CollectedItem<T extends Attributed> {
        public final T node;
        public final String path;

        public CollectedItem(T n, String p) {
            this.node = n;
            this.path = p;
        }
    }
}
