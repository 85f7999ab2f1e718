package blob.sources;

import blob.node2.SignalNode;

/**
 * A signal source that a routing menu offers, by its id.
 */
public class SourceNode extends SignalNode {
    public SourceNode(int id, String name) {
        super(id, name);
    }
}
