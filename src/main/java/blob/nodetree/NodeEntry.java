package blob.nodetree;

/**
 * An entry of a node list, holding one node.
 */
public class NodeEntry<T> {
    public final T node;

    public NodeEntry(T node) {
        this.node = node;
    }
}
