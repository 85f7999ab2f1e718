package blob.zp;

/**
 * A reference to one node, held by the lists that name nodes without owning them.
 */
public class NodeRef<T> {
    public final T node;

    public NodeRef(T node) {
        this.node = node;
    }
}
