package blob.walk;

import blob.block.BlockIndex;
import blob.util.Pair;
import blob.model2.ValueModel;
import blob.tree4.ParameterNode;

public final class NodeSearch {
    public static ValueModel<?> findValue(ParameterNode parent, NodeVisitor listener) {
        // Integer.MAX_VALUE is never reached, so the walk visits every value node and the listener
        // sees each one with its running index.
        return NodeSearch.search(parent, Integer.MAX_VALUE, 0, listener).first;
    }

    /**
     * Visits every value node under the parent, in the order findValue numbers them.
     */
    public static void forEach(ParameterNode parent, NodeVisitor visitor) {
        NodeSearch.search(parent, Integer.MAX_VALUE, 0, visitor);
    }

    public static ValueModel findValue(BlockIndex model, int index) {
        // The listener here does nothing; this overload only looks up the value at the given
        // index.
        return NodeSearch.search(model, index, 0, (node, i) -> {}).first;
    }

    // Depth-first walk that numbers the value nodes in order; returns the value with the wanted index,
    // or no value together with the number reached so far.
    private static Pair<ValueModel<?>, Integer> search(ParameterNode parent, int lookingForIndex, int currentIndex, NodeVisitor listener) {
        for (ParameterNode node : parent.getChildren()) {
            Pair<ValueModel<?>, Integer> result;
            ValueModel<?> value = node.getValueProperty();
            // A value node whose index matches is returned before its children are searched, so it
            // is numbered ahead of its descendants.
            if (value != null && lookingForIndex == currentIndex) {
                listener.visit(node, currentIndex);
                result = new Pair<ValueModel<?>, Integer>(value, Integer.valueOf(currentIndex));
                return result;
            }
            result = NodeSearch.search(node, lookingForIndex, currentIndex, listener);
            // The child search carries the index forward, so the values under this node are
            // counted before the node's own value.
            currentIndex = result.second;
            if (result.first != null) {
                return result;
            }
            if (value != null) {
                listener.visit(node, currentIndex);
                ++currentIndex;
            }
            // Once the count passes the wanted index, the search stops early instead of walking
            // the remaining siblings.
            if (currentIndex <= lookingForIndex) continue;
            return new Pair<ValueModel<?>, Integer>(null, currentIndex);
        }
        return new Pair<ValueModel<?>, Integer>(null, currentIndex);
    }

    public static interface NodeVisitor {
        public void visit(ParameterNode node, int index);
    }
}
