package blob.sources;

import blob.node2.Node2;

/**
 * A signal source that a routing menu offers, by its id.
 */
public class SourceNode extends Node2 {
    public SourceNode(int id, String name) {
        super(id, name);
    }
}
