package blob.walk;

import blob.tree4.Attributed;
import blob.tree4.Node2;

import java.util.ArrayList;
import java.util.List;

public final class ItemCollector<T extends Node2>
implements TreeWalker.Visitor {
    public List<CollectedItem<T>> items = new ArrayList<CollectedItem<T>>();

    @Override
    public final boolean itemVisited(Attributed item, String path, int depth) {
        Node2 node = (Node2)item;
        if (node.getAttributes().isValue()) {
            this.items.add(new CollectedItem(node, path));
        }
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
